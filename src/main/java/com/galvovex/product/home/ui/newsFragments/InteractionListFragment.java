package com.galvovex.product.home.ui.newsFragments;

import android.support.v4.app.Fragment;

/**
 * Interaction list (styles 5001, 5002). Plain for now.
 */
public class InteractionListFragment extends Fragment {
}
