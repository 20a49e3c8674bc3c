package com.galvovex.product.home.ui.newsFragments;

import android.support.v4.app.Fragment;

/**
 * Web column (argument "URL"). Plain for now.
 */
public class NewsWebViewFragment extends Fragment {
}
