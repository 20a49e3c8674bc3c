/*
 * Feeds a list view with ask-gov questions. Each row is a TextView showing the question's title,
 * and a null list counts as empty.
 */
package com.galvovex.product.askgov.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.bean.Column;

import java.util.ArrayList;

/**
 * Ask-gov questions of a column; a row shows the question title. The list may be null.
 */
public class AskGovAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<AskGovBean> askList;
    private Column column;

    public AskGovAdapter(Activity activity, ArrayList<AskGovBean> askList, Column column) {
        this.activity = activity;
        this.askList = askList;
        this.column = column;
    }

    @Override
    public int getCount() {
        return askList == null ? 0 : askList.size();
    }

    @Override
    public AskGovBean getItem(int position) {
        // Expects a valid position. With a null list getCount is 0, so the list view never asks.
        return askList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused only when it is a TextView; anything else is replaced by a new
        // one built on the activity.
        TextView titleView = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
        titleView.setText(getItem(position).title);
        return titleView;
    }
}
