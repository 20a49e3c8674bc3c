package com.galvovex.product.home.ui;

import android.support.v4.app.Fragment;

/**
 * Service column (style 103). Plain for now.
 */
public class HomeServiceFragment extends Fragment {
}
