package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * My favourites (style 302). Plain for now.
 */
public class MyCollectionFragment extends Fragment {
}
