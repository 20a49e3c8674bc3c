package com.galvovex.product.question.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.presenter.QuestionListPresenter;
import com.galvovex.product.widget.FollowButton;

import java.util.ArrayList;

/**
 * Question subjects: the title and a follow button showing whether the user follows it. The list
 * may be null. A follow tap goes to the listener, if one is set.
 */
public class QuestionRecommendAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<QuestionListBean> questions;
    private OnFollowListener followListener;

    public interface OnFollowListener {
        void onFollow(QuestionListBean item, FollowButton button);
    }

    public QuestionRecommendAdapter(Activity activity, ArrayList<QuestionListBean> questions) {
        this.activity = activity;
        this.questions = questions;
    }

    public void setOnFollowListener(OnFollowListener followListener) {
        this.followListener = followListener;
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
                if (followListener != null) {
                    followListener.onFollow(item, button);
                }
            }
        });
        return convertView;
    }
}
