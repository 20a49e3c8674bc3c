package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * My activities (style 314). Plain for now.
 */
public class MyActivityFragment extends Fragment {
}
