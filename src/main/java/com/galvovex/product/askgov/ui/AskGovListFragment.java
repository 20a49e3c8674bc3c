package com.galvovex.product.askgov.ui;

import android.support.v4.app.Fragment;

/**
 * Ask-gov list (style 222). Plain for now.
 */
public class AskGovListFragment extends Fragment {
}
