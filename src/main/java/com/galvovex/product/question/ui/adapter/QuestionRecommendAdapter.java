package com.galvovex.product.question.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.question.bean.QuestionListBean;

import java.util.ArrayList;

/**
 * Recommended question subjects in a news list module. The list may be null. QuestionListBean has
 * no title getter yet, so a row is an empty TextView for now.
 */
public class QuestionRecommendAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<QuestionListBean> questions;

    public QuestionRecommendAdapter(Activity activity, ArrayList<QuestionListBean> questions) {
        this.activity = activity;
        this.questions = questions;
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
        return convertView instanceof TextView ? convertView : new TextView(activity);
    }
}
