package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * My ask-gov questions (style 311). Plain for now.
 */
public class MyAskGovFragment extends Fragment {
}
