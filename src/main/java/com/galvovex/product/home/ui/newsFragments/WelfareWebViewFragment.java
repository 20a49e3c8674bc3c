package com.galvovex.product.home.ui.newsFragments;

import android.support.v4.app.Fragment;

/**
 * Welfare web column (argument "url"). Plain for now.
 */
public class WelfareWebViewFragment extends Fragment {
}
