package com.galvovex.product.question.ui;

import android.support.v4.app.Fragment;

/**
 * My questions (style 2000002). Plain for now.
 */
public class QuestionMyAskFragment extends Fragment {
}
