package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Replies to me (style 1000003). Plain for now.
 */
public class ReplyToMeListFragment extends Fragment {
}
