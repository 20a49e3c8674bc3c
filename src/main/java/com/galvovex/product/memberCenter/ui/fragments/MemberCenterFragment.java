package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Member center column (style 218). Plain for now.
 */
public class MemberCenterFragment extends Fragment {
}
