/*
 * Shows one subject: a title header, two QAListFragment panes (mode 0 hot, mode 1 latest) and a
 * box for asking a question. Sending trims the input and rejects empty text; otherwise it passes
 * params built by QuestionDetailPresenter to submitComment. onCommentResult then reports the
 * outcome and clears the box on success. The activity is registered on EventBus between onCreate
 * and onDestroy. While registered, a CommentCountEvent replaces the header with the subject's
 * title and its answer count.
 */
package com.galvovex.product.question.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.network.event.CommentCountEvent;
import com.galvovex.product.question.presenter.QuestionDetailPresenter;
import com.galvovex.product.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subject detail: hot and latest answers, the answer count, and a question asked through
 * QuestionDetailPresenter. Extras: "subjectId", "title".
 */
public class QuestionDetailActivity extends AppCompatActivity {
    private int subjectId;
    private String title;
    private TextView headerView;
    private EditText inputView;
    private View loadingView;
    private QuestionDetailPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_detail);
        // Becomes 0 when the extra is missing, and that 0 is then used as the subject id for both
        // panes and for questions.
        subjectId = getIntent().getIntExtra("subjectId", 0);
        title = getIntent().getStringExtra("title");
        headerView = (TextView) findViewById(R.id.question_header);
        headerView.setText(title);
        inputView = (EditText) findViewById(R.id.question_input);
        loadingView = findViewById(R.id.question_loading);
        presenter = new QuestionDetailPresenter(this);
        findViewById(R.id.question_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String question = inputView.getText().toString().trim();
                if (question.length() == 0) {
                    ToastUtil.show(QuestionDetailActivity.this, "请输入问题");
                    return;
                }
                ReaderApplication app = ReaderApplication.getInstance();
                // subjectId is sent as a string. title is the current field value, which
                // onCommentCount may already have replaced.
                presenter.submitComment(presenter.buildCommentParams(app.getAccountInfo(), question,
                        "" + subjectId, app.device, title));
            }
        });
        EventBus.getDefault().register(this);
        // Only on a fresh start: after recreation the fragment manager restores both panes itself,
        // and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.question_hot, QAListFragment.newInstance(subjectId, 0))
                    .add(R.id.question_latest, QAListFragment.newInstance(subjectId, 1))
                    .commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops the bus from delivering events to the finished activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentCount(CommentCountEvent event) {
        // The title field is updated too, so a later question is sent with the event's title. With
        // a count of 5 the header reads the title, a line break, then "共5个回答".
        title = event.main.getTitle();
        headerView.setText(title + "\n共" + event.count + "个回答");
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Result of submitting a question.
     */
    public void onCommentResult(boolean success) {
        ToastUtil.show(this, success ? "提问成功" : "提问失败");
        if (success) {
            // On failure the text is kept, so the user can send it again.
            inputView.setText("");
        }
    }
}
