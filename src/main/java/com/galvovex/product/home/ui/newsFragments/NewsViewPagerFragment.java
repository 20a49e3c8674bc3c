package com.galvovex.product.home.ui.newsFragments;

import android.support.v4.app.Fragment;

/**
 * Column with child columns as pages. Plain for now.
 */
public class NewsViewPagerFragment extends Fragment {
}
