package com.galvovex.product.home.ui.newsFragments;

import android.support.v4.app.Fragment;

/**
 * Subscription page (style 215). Plain for now.
 */
public class NewsSubscribeFragment extends Fragment {
}
