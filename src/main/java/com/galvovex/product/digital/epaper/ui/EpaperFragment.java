package com.galvovex.product.digital.epaper.ui;

import android.support.v4.app.Fragment;

/**
 * 电子报 column (style 102). Plain for now.
 */
public class EpaperFragment extends Fragment {
}
