package com.galvovex.product.question.ui;

import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.question.network.QuestionRepository;

/**
 * My questions (style 2000002): the first page, each with its answer once there is one.
 */
public class QuestionMyAskFragment extends QuestionMyFollowFragment {

    @Override
    protected void load(String userId, DataCallback callback) {
        QuestionRepository.getInstance().loadMyQuestions(0, userId, callback);
    }
}
