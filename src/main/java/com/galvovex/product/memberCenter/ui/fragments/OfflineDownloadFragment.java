package com.galvovex.product.memberCenter.ui.fragments;

import android.support.v4.app.Fragment;

/**
 * Offline download (style 308). Plain for now.
 */
public class OfflineDownloadFragment extends Fragment {
}
