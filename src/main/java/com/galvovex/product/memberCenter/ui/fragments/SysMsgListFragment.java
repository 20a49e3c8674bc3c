package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * System messages (style 1000002). Plain for now.
 */
public class SysMsgListFragment extends Fragment {
}
