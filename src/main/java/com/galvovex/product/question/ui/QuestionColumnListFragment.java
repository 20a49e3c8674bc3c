package com.galvovex.product.question.ui;

import android.support.v4.app.Fragment;

/**
 * Question subjects column (style 107). Plain for now.
 */
public class QuestionColumnListFragment extends Fragment {
}
