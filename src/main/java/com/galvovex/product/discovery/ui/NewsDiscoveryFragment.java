package com.galvovex.product.discovery.ui;

import android.support.v4.app.Fragment;

/**
 * Discovery column (style 204). Plain for now.
 */
public class NewsDiscoveryFragment extends Fragment {
}
