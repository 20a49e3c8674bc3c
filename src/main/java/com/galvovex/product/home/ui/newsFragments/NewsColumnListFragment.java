package com.galvovex.product.home.ui.newsFragments;

import android.support.v4.app.Fragment;

/**
 * News list of one column (styles 201, 205, 225 and the default). Plain for now.
 */
public class NewsColumnListFragment extends Fragment {

    /**
     * Reloads the column's news; NewsListAdapter calls it when the last-position marker is tapped.
     */
    public void refreshData() {
    }
}
