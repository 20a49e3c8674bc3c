/*
 * Adapts a possibly null list of activity beans for a ListView-style widget. Each row is a single
 * TextView showing the bean's title, and the row id is simply the position.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.campaign.bean.ActivityBean;

import java.util.ArrayList;

/**
 * Recommended activities in a news list module; a row shows the activity title. The list may be null.
 */
public class ActivityRecommendAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<ActivityBean> activities;

    public ActivityRecommendAdapter(Activity activity, ArrayList<ActivityBean> activities) {
        this.activity = activity;
        this.activities = activities;
    }

    @Override
    public int getCount() {
        return activities == null ? 0 : activities.size();
    }

    @Override
    public ActivityBean getItem(int position) {
        // Unlike getCount, this has no null guard on the list. getView calls it only for positions
        // the list view asks for, and those stay below getCount, which is zero for a null list.
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is already a TextView. Any other recycled view is
        // dropped and a fresh TextView is built on the activity.
        TextView titleView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        titleView.setText(getItem(position).title);
        return titleView;
    }
}
