package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * My follows (style 309). Plain for now.
 */
public class MyFocusFragment extends Fragment {
}
