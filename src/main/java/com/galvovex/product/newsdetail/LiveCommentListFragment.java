package com.galvovex.product.newsdetail;

import android.support.v4.app.Fragment;

/**
 * Chat room tab of the live detail screen. Plain for now.
 */
public class LiveCommentListFragment extends Fragment {
}
