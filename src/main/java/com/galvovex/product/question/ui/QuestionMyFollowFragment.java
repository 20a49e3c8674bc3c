package com.galvovex.product.question.ui;

import android.support.v4.app.Fragment;

/**
 * Subjects I follow (style 2000001). Plain for now.
 */
public class QuestionMyFollowFragment extends Fragment {
}
