package com.galvovex.product.question.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Subject detail screen where a question is asked through QuestionDetailPresenter. Plain for now.
 */
public class QuestionDetailActivity extends AppCompatActivity {

    public void showLoading() {
    }

    public void hideLoading() {
    }

    /**
     * Result of submitting a question.
     */
    public void onCommentResult(boolean success) {
    }
}
