package com.galvovex.product.question.ui;

import android.support.v4.app.Fragment;

import com.galvovex.product.question.bean.QuestionAnwserBean;

import java.util.List;

/**
 * Answer list of one subject, the view of QAListPresenter. Plain for now.
 */
public class QAListFragment extends Fragment {

    public void showLoading() {
    }

    public void hideLoading() {
    }

    public void showError(String error) {
    }

    /**
     * lastDocId is the id the next page starts from.
     */
    public void updateLoadMore(boolean hasMore, int lastDocId) {
    }

    public void showQuestions(List<QuestionAnwserBean> questions) {
    }

    public void appendQuestions(List<QuestionAnwserBean> questions) {
    }
}
