package com.galvovex.product.home.ui.newsFragments;

import android.support.v4.app.Fragment;

/**
 * Video column list (style 203). Plain for now.
 */
public class NewsVideoColumnListFragment extends Fragment {
}
