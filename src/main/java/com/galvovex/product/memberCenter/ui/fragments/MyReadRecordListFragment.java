package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Reading history (style 1000004). Plain for now.
 */
public class MyReadRecordListFragment extends Fragment {
}
