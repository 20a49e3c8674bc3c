/*
 * Shows Column search results as list rows, inflating a fresh row for each position. Each row
 * shows the column's name, description and icon. It also shows an add or a cancel button, picked
 * by whether the shared app.subscribeColumns list already contains that column. Either button sets
 * app.subscribeChanged and hands the column plus the values stored by setSource to the
 * ColumnSubscribeCallback, so setListener has to be called before a button is pressed. Tapping
 * anywhere else on the row opens HomeColumnNewsListActivity for that column.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.presenter.ColumnSubscribeCallback;
import com.galvovex.product.home.ui.HomeColumnNewsListActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchColumnAdapter extends BaseAdapter {
    /**
     * Supplies the configParams image-loading flags and the subscribeColumns list that getView
     * reads on every call.
     */
    private ReaderApplication app = null;
    private Activity activity;
    private ArrayList<Column> columns;
    private Context context;
    private List<String> selectedIds = null;
    private ColumnSubscribeCallback listener;
    /**
     * Forwarded unchanged to the callback on every button press until setSource replaces them.
     */
    private String sourceId = "-1";
    private String sourceName = "";
    private String sourceInfo = "";
    private String logTag = "SearchColumnAdapter";

    public SearchColumnAdapter(ReaderApplication app, Context context, ArrayList<Column> columns) {
        this.app = app;
        // The cast means the context passed in must be an Activity, or construction throws
        // ClassCastException.
        this.activity = (Activity) context;
        this.context = context;
        this.columns = columns;
    }


    public void setListener(ColumnSubscribeCallback listener) {
        this.listener = listener;
    }

    public void setSource(String sourceId, String sourceName, String sourceInfo) {
        this.sourceId = sourceId;
        this.sourceName = sourceName;
        this.sourceInfo = sourceInfo;
    }

    /**
     * Only swaps the reference; the list picks up the new data on its next redraw, such as after
     * notifyDataSetChanged.
     */
    public void setColumns(ArrayList<Column> columns) {
        this.columns = columns;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the list shows empty instead of failing.
        return columns == null ? 0 : columns.size();
    }

    @Override
    public Object getItem(int position) {
        return columns.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new row and no views or listeners carry
        // over from a scrolled-off row.
        View view = View.inflate(context, R.layout.searchcolumn_listitem, null);
        final TextView columnName = (TextView) view.findViewById(R.id.searchcolumn_item_columnname);
        ImageView columnImage = (ImageView) view.findViewById(R.id.searchcolumn_item_image);
        TextView columnInfo = (TextView) view.findViewById(R.id.searchcolumn_item_info);
        ImageView columnSubscribe = (ImageView) view.findViewById(R.id.searchcolumn_right_add);
        ImageView columnCancel = (ImageView) view.findViewById(R.id.searchcolumn_right_cancel);
        final Column column = columns.get(position);
        if (column != null) {
            String columnNameStr = column.getColumnName();
            String columnInfoStr = column.getDescription();
            // A blank name or description leaves whatever text the layout defines.
            if (!StringUtils.isBlank(columnNameStr))
                columnName.setText(columnNameStr);
            if (!StringUtils.isBlank(columnInfoStr))
                columnInfo.setText(columnInfoStr);
            // The pad icon wins; the phone icon is used only when the pad icon is blank.
            String image = column.getPadIcon();
            if (StringUtils.isBlank(image)) {
                image = column.getPhoneIcon();
            }
            // When loading is limited, images are fetched only if also allowed, otherwise the logo
            // is shown. When loading is not limited, the image is always fetched, with the logo as
            // placeholder.
            if (app.configParams.imageLoadLimited) {
                if (app.configParams.imageLoadAllowed) {
                    Glide.with(context).load(image).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(columnImage);
                } else {
                    columnImage.setImageResource(R.drawable.nflogo);
                }
            } else {
                Glide.with(context).load(image).centerCrop().crossFade().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(columnImage);
            }
            // Membership relies on Column's equals. Exactly one of the two buttons is visible, so
            // the add and cancel actions never appear together.
            if (app.subscribeColumns != null && app.subscribeColumns.size() > 0 && app.subscribeColumns.contains(column)) {
                columnSubscribe.setVisibility(View.GONE);
                columnCancel.setVisibility(View.VISIBLE);
            } else {
                columnSubscribe.setVisibility(View.VISIBLE);
                columnCancel.setVisibility(View.GONE);
            }
            columnSubscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is raised before the callback runs, so it is already set while the
                    // callback handles the change.
                    app.subscribeChanged = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(logTag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    listener.onSubscribe(column, sourceId, sourceName, sourceInfo);
                }
            });
            columnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    app.subscribeChanged = true;
                    int columnId = column.getColumnId();
                    String columnName = column.getColumnName();
                    Log.i(logTag, "onClick: position:" + position + ",columnId:" + columnId + ",columnName:" + columnName);
                    // Unlike onSubscribe, the unsubscribe callback is not given sourceName.
                    listener.onUnsubscribe(column, sourceId, sourceInfo);
                }
            });
        }
        // A null column still gets a row, but with layout defaults and no click handling.
        if (column == null) return view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                Bundle data = new Bundle();
                // The id travels as a string built by concatenation, for example column id 42
                // becomes "42".
                data.putString("thisAttID", "" + column.getColumnId());
                data.putSerializable("column", column);
                data.putString("columnName", column.getColumnName());
                data.putBoolean("isFromSubscribe", true);
                intent.putExtras(data);
                intent.setClass(context, HomeColumnNewsListActivity.class);
                context.startActivity(intent);
            }
        });
        return view;
    }
}
