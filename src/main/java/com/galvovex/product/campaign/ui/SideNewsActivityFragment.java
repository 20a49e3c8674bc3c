package com.galvovex.product.campaign.ui;

import android.support.v4.app.Fragment;

/**
 * Activity list (style 221). Plain for now.
 */
public class SideNewsActivityFragment extends Fragment {
}
