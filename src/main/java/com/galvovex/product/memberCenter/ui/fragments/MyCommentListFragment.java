package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * My comments (style 303). Plain for now.
 */
public class MyCommentListFragment extends Fragment {
}
