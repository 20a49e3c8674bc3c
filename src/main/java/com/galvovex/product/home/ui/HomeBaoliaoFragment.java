package com.galvovex.product.home.ui;

import android.support.v4.app.Fragment;

/**
 * 爆料 column (style 5003). Plain for now.
 */
public class HomeBaoliaoFragment extends Fragment {
}
