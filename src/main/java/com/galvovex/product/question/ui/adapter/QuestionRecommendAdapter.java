package com.galvovex.product.question.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.presenter.QuestionListPresenter;
import com.galvovex.product.widget.FollowButton;

import java.util.ArrayList;

/**
 * Question subjects: the title and a follow button showing whether the user follows it. The list
 * may be null. A follow tap opens the sign-in screen when signed out, else toggles the follow
 * (the question column and the news list's questions module).
 */
public class QuestionRecommendAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<QuestionListBean> questions;
    private QuestionListPresenter presenter;

    public QuestionRecommendAdapter(Activity activity, ArrayList<QuestionListBean> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    /** The list's presenter; without one a presenter is made at the first follow. */
    public void setPresenter(QuestionListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return questions == null ? 0 : questions.size();
    }

    @Override
    public QuestionListBean getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.question_list_item, parent, false);
        }
        final QuestionListBean item = getItem(position);
        ((TextView) convertView.findViewById(R.id.question_title)).setText(item.getTitle());
        final FollowButton button = (FollowButton) convertView.findViewById(R.id.question_follow);
        // 2 已关注，0 未关注
        button.setState(QuestionListPresenter.isLiked(item.getFileId()) ? 2 : 0);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                follow(item, button);
            }
        });
        return convertView;
    }

    private void follow(QuestionListBean item, FollowButton button) {
        ReaderApplication app = ReaderApplication.getInstance();
        if (app.getAccountInfo() != null) {
            if (presenter == null) {
                // made only now: a new presenter empties the liked ids
                presenter = new QuestionListPresenter(null, null, app, false);
            }
            presenter.toggleFollow(item, app.getAccountInfo(), button);
        } else {
            activity.startActivity(new Intent(activity, NewLoginActivity.class));
        }
    }
}
