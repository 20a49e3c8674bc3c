package com.galvovex.product.home.ui.newsFragments;

import android.support.v4.app.Fragment;

/**
 * Columns as tabs (styles 301, 310, 1000001). Plain for now.
 */
public class TabViewPagerFargment extends Fragment {
}
