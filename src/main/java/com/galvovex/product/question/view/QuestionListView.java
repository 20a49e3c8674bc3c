/*
 * The calls a subject-list screen must accept: the loading state, errors, replacing or appending
 * subjects, the category list, and whether more pages follow lastId.
 */
package com.galvovex.product.question.view;

import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.bean.QuestionTypeBean;

import java.util.List;

/**
 * The view of a subject list.
 */
public interface QuestionListView {
    void showLoading();

    void hideLoading();

    void showError(String message);

    void showQuestions(List<QuestionListBean> questions);

    void appendQuestions(List<QuestionListBean> questions);

    void showQuestionTypes(List<QuestionTypeBean> types);

    void updateLoadMore(boolean hasMore, int lastId);
}
