/*
 * Builds a single feed: subscribed columns first, then inserted modules. If app.subscribeColumns
 * has n entries, positions 0 to n-1 are subscribed columns, and later positions map to
 * insertModules at position minus n; getCount, getItemViewType, getItem and getView all depend on
 * this split. Column rows show an image and a nested news list taken from subColumns by column id.
 * Modules of type 0 show a news list parsed from their JSON, and modules of type 1 show a
 * horizontal strip of recommended columns. Header and "more" taps go through openColumn, which
 * records usage and opens NewsDiscoveryDetailActivity.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.helper.ColumnJsonUtil;
import com.galvovex.product.util.ColumnUsageTracker;
import com.galvovex.product.widget.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class SubscribeItemAdapter extends BaseAdapter {
    /**
     * The view types of the rows, which getView switches on.
     */
    private final int viewTypeInsertColumn = 14;
    private final int viewTypeInsertNumber = 15;
    private final int viewTypeColumn = 16;
    /**
     * Shared between getItemViewType, which overwrites it, and getView, which reads it right after
     * calling that method; when no rule matches, the previous value is returned unchanged.
     */
    public int viewType;
    final int viewType0 = 0;
    final int viewType1 = 1;
    final int viewType2 = 2;
    final int viewType3 = 3;
    final int viewType4 = 4;
    final int viewType5 = 5;
    final int viewType6 = 6;
    final int viewType7 = 7;
    final int viewType8 = 8;
    final int viewType9 = 9;
    final int viewType10 = 10;
    final int viewType11 = 11;
    final int viewType12 = 12;
    final int viewType13 = 13;
    private String logTag = "MyScribeItemAdapter";
    private Activity activity;
    private Context context;
    private Column column;
    private ReaderApplication app;
    private int parentColumnId;
    /**
     * Keyed by column id; each value is the list of news item maps shown under that subscribed
     * column's row.
     */
    HashMap<Integer, ArrayList<HashMap<String, String>>> subColumns = new HashMap();
    private HashMap<String, String> extraParams = new HashMap();
    private ArrayList<HashMap<String, String>> itemMaps = new ArrayList();
    /**
     * Rendered after all subscribed columns, in list order.
     */
    private ArrayList<InsertModuleBean> insertModules = new ArrayList();
    private LayoutInflater inflater = null;

    /**
     * Leaves app, context and inflater null, while every adapter method below reads app.
     */
    public SubscribeItemAdapter() {

    }

    public SubscribeItemAdapter(Context context, ReaderApplication app, int parentColumnId, Column column) {
        this.context = context;
        // The cast means the context passed in must be an Activity, or construction throws
        // ClassCastException.
        this.activity = (Activity) context;
        this.app = app;
        this.parentColumnId = parentColumnId;/*父亲栏目id*/
        this.column = column;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the reference; rows bound later read the new map.
     */
    public void setSubColumns(HashMap<Integer, ArrayList<HashMap<String, String>>> subColumns) {
        this.subColumns = subColumns;
    }

    public void setInsertModules(ArrayList<InsertModuleBean> insertModules) {
        this.insertModules = insertModules;
    }

    @Override
    public int getCount() {
        // Null lists count as zero, for example 3 subscribed columns and 2 modules give 5 rows,
        // and no subscriptions with 2 modules give 2.
        int result;
        if (app.subscribeColumns != null) {
            if (insertModules != null) {
                result = app.subscribeColumns.size() + insertModules.size();
            } else {
                result = app.subscribeColumns.size();
            }
        } else {
            if (insertModules != null) {
                result = insertModules.size();
            } else {
                result = 0;
            }
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        if (app.subscribeColumns != null && app.subscribeColumns.size() > 0) {
            int columnLength = app.subscribeColumns.size();
            // With subscriptions present, every position starts as a column row; only positions at
            // or past the column count index modules. For example, with 3 columns, position 4
            // reads insertModules[1].
            viewType = viewTypeColumn;
            if (insertModules != null && insertModules.size() > 0) {
                if (position >= columnLength) {
                    InsertModuleBean iModule = insertModules.get(position - columnLength);
                    if (iModule != null) {
                        if (iModule.type == 0) {
                            viewType = viewTypeInsertColumn;
                        } else if (iModule.type == 1) {
                            viewType = viewTypeInsertNumber;
                        }
                    }
                }
            }
        } else {
            // Without subscriptions, modules start at position 0. Only module types 0 and 1 set
            // viewType here, so any other type keeps the value left from an earlier call.
            if (insertModules != null && insertModules.size() > 0) {
                if (position < insertModules.size()) {
                    InsertModuleBean iModule = insertModules.get(position);
                    if (iModule != null) {
                        if (iModule.type == 0) {
                            viewType = viewTypeInsertColumn;
                        } else if (iModule.type == 1) {
                            viewType = viewTypeInsertNumber;
                        }
                    }
                }
            }
        }
        return viewType;
    }

    @Override
    public Object getItem(int position) {
        // Follows the same column-then-module split as getItemViewType.
        if (app.subscribeColumns != null && app.subscribeColumns.size() > 0) {
            int columnLength = app.subscribeColumns.size();
            if (insertModules != null && insertModules.size() > 0) {
                if (position < columnLength) {
                    return app.subscribeColumns.get(position);
                } else {
                    return insertModules.get(position - columnLength);
                }
            }
        } else {
            if (insertModules != null && insertModules.size() > 0) {
                if (position < insertModules.size()) {
                    return insertModules.get(position);
                }
            }
        }
        // Reached when there are columns but no modules, or when there are no subscriptions and
        // the position lies past the module list.
        return app.subscribeColumns.get(position);
    }

    // ListView needs every view type below this count.
    @Override
    public int getViewTypeCount() {
        // The three types returned in practice, 14, 15 and 16, all fall below 17.
        return 17;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder that matches viewType is filled; the other two stay null for this call.
        ViewHolderItem holderItem = null;
        ViewHolderChoice holderChoice = null;
        ViewHolderNumber holderNumber = null;
        int columnLength = 0;
        if (app.subscribeColumns != null) {
            columnLength = app.subscribeColumns.size();
        }
        viewType = getItemViewType(position);
        // ListView recycles views per view type, so a reused convertView carries the holder class
        // that matches viewType.
        if (convertView != null && convertView.getTag() != null) {
            switch (viewType) {
                case viewTypeInsertColumn:
                    holderChoice = (ViewHolderChoice) convertView.getTag();
                    break;
                case viewTypeInsertNumber:
                    holderNumber = (ViewHolderNumber) convertView.getTag();
                    break;
                case viewTypeColumn:
                    holderItem = (ViewHolderItem) convertView.getTag();
                    break;
            }
        } else {
            switch (viewType) {
                case viewTypeInsertColumn:
                    convertView = inflater.inflate(R.layout.subscribelist_choice, parent, false);
                    holderChoice = new ViewHolderChoice();
                    holderChoice.columnLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_choice_column);
                    holderChoice.titleText = (TextView) convertView.findViewById(R.id.subscribelist_choice_text);
                    holderChoice.moreText = (TextView) convertView.findViewById(R.id.subscribelist_choice_more);
                    holderChoice.listView = (MyListView) convertView.findViewById(R.id.subscribelist_choice_LV);
                    convertView.setTag(holderChoice);
                    break;
                case viewTypeInsertNumber:
                    convertView = View.inflate(this.context, R.layout.subscribelist_number, null);
                    holderNumber = new ViewHolderNumber();
                    holderNumber.columnLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_number_column);
                    holderNumber.titleText = (TextView) convertView.findViewById(R.id.subscribelist_number_text);
                    holderNumber.moreText = (TextView) convertView.findViewById(R.id.subscribelist_number_more);
                    holderNumber.recyclerView = (RecyclerView) convertView.findViewById(R.id.recommendlist_number_view);
                    // The decoration is added only when the holder is first created, so reused
                    // rows don't stack spacing decorations.
                    holderNumber.recyclerView.addItemDecoration(new RecommendColumnAdapter.ColumnItemDecoration(app.configParams.recommendColumnSpace));
                    convertView.setTag(holderNumber);
                    break;
                case viewTypeColumn:
                    convertView = inflater.inflate(R.layout.subscribelist_item, parent, false);
                    holderItem = new ViewHolderItem();
                    holderItem.columnLayout = (RelativeLayout) convertView.findViewById(R.id.subscribelist_item_column);
                    holderItem.imageView = (ImageView) convertView.findViewById(R.id.subscribelist_item_image);
                    holderItem.titleText = (TextView) convertView.findViewById(R.id.subscribelist_item_text);
                    holderItem.moreView = convertView.findViewById(R.id.subscribelist_item_more);
                    holderItem.listView = (MyListView) convertView.findViewById(R.id.subscribelist_item_LV);
                    convertView.setTag(holderItem);
                    break;
            }
        }
        switch (viewType) {
            case viewTypeInsertColumn:
                // Subtracting columnLength matches getItemViewType, and columnLength is 0 when
                // there are no subscriptions, so modules then index from position itself.
                InsertModuleBean insertColumnModule = this.insertModules.get(position - columnLength);
                String subItemData = insertColumnModule.data.list;
                // Builds a Column from the module's name and target column, so the nested list and
                // both header clicks have a column to open.
                final Column insertColumn = new Column();
                insertColumn.setColumnName(insertColumnModule.name);
                insertColumn.setColumnId(insertColumnModule.targetColumn.id);
                insertColumn.setColumnStyle(insertColumnModule.targetColumn.style);
                ArrayList<HashMap<String, String>> subMaps = null;
                // A parse failure is printed and subMaps stays null, and that null is passed on to
                // NewsListAdapter.
                try {
                    if (!StringUtils.isBlank(subItemData)) {
                        subMaps = ColumnJsonUtil.parseNewsList(subItemData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holderChoice.titleText.setText(insertColumnModule.name);
                // A new nested adapter is created on every bind, so a reused row always shows this
                // module's items.
                NewsListAdapter insertColumnAdapter = new NewsListAdapter(activity, subMaps, parentColumnId, insertColumn.getColumnName(), 0, insertColumn.getColumnId(), insertColumn.getColumnStyleIndex(), insertColumn);
                insertColumnAdapter.setScribeArticle(true);
                holderChoice.listView.setAdapter(insertColumnAdapter);
                holderChoice.columnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openColumn(insertColumn);
                    }
                });
                holderChoice.moreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openColumn(insertColumn);
                    }
                });
                break;
            case viewTypeInsertNumber:
                // A new horizontal layout manager is set on every bind, replacing the one from the
                // row's previous use.
                LinearLayoutManager mlayoutManager = new LinearLayoutManager(context);
                mlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                holderNumber.recyclerView.setLayoutManager(mlayoutManager);
                // The anonymous TypeToken subclass keeps the generic type, so Gson builds Column
                // objects instead of untyped maps.
                Type listType = new TypeToken<ArrayList<Column>>() {
                }.getType();
                InsertModuleBean insertNumberModule = this.insertModules.get(position - columnLength);
                if (insertNumberModule != null) {
                    holderNumber.titleText.setText(insertNumberModule.name);
                    Gson gson = new Gson();
                    ArrayList<Column> recommList = gson.fromJson(insertNumberModule.data.list, listType);
                    // subIDs is parsed as comma-separated integer ids. Only recommended columns
                    // whose id appears in that set and not yet subscribed are added.
                    Set<Integer> containsSet = new HashSet();
                    if (app.subscribeColumns != null) {
                        String subIDsStr = insertNumberModule.subIDs;
                        try {
                            // For example, subIDs "12,15" gives {12, 15}, and a recommended column
                            // with id 15 that is not yet subscribed is appended.
                            String[] ids = subIDsStr.split(",");
                            for (String id : ids) {
                                // A non-numeric id, or a null subIDs, throws. The catch below
                                // swallows it, and no further columns are added for this module.
                                int columnId = Integer.valueOf(id);
                                containsSet.add(columnId);
                            }
                            for (Column column : recommList) {
                                if (containsSet.contains(column.getColumnId()) && !app.subscribeColumns.contains(column)) {
                                    // Appending grows the shared app.subscribeColumns, which
                                    // changes getCount and the column/module split used by every
                                    // position, so the list is told.
                                    app.subscribeColumns.add(column);
                                    notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The strip shows the full parsed list, including columns already subscribed
                    // or just appended.
                    RecommendColumnAdapter recommendColumnAdapter = new RecommendColumnAdapter(context, recommList);
                    holderNumber.recyclerView.setAdapter(recommendColumnAdapter);
                }
                break;
            case viewTypeColumn:
                // Column rows come first, so the position indexes app.subscribeColumns directly.
                final Column itemColumn = app.subscribeColumns.get(position);
                if (itemColumn != null) {
                    int columnId = itemColumn.getColumnId();
                    String columnName = itemColumn.getColumnName();
                    holderItem.titleText.setText(columnName);
                    String columnImage = itemColumn.getColumnImage();
                    if (app.configParams.imageLoadLimited) {
                        if (app.configParams.imageLoadAllowed) {
                            Glide.with(context).load(columnImage).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(holderItem.imageView);
                        } else {
                            holderItem.imageView.setImageResource(R.drawable.default_image);
                        }
                    } else {
                        Glide.with(context).load(columnImage).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.default_image).into(holderItem.imageView);
                    }
                    // A column id with no entry gives a null list to the nested adapter.
                    ArrayList<HashMap<String, String>> subColumnValue = subColumns.get(columnId);
                    NewsListAdapter mAdapter = new NewsListAdapter(activity, subColumnValue, parentColumnId, "", 0, itemColumn.getColumnId(), itemColumn.getColumnStyleIndex(), itemColumn);
                    mAdapter.setScribeArticle(true);
                    holderItem.listView.setAdapter(mAdapter);
                }
                // The listeners are replaced on every bind, so a reused row opens the column bound
                // now and not an earlier one.
                holderItem.columnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openColumn(itemColumn);
                    }
                });
                holderItem.moreView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openColumn(itemColumn);
                    }
                });
                break;
        }
        return convertView;
    }

    private void openColumn(Column column) {
        // Usage is recorded before the activity starts, for every open from this list.
        ColumnUsageTracker.getInstance(app).recordColumn(column.getColumnId());
        Intent intent = new Intent();
        Bundle data = new Bundle();
        Log.i(logTag, "intoColumn: column:" + column);
        data.putString("thisAttID", "" + column.getColumnId());
        data.putSerializable("column", column);
        // Unlike the row click in SearchColumnAdapter, this bundle also carries parentColumnId and
        // targets NewsDiscoveryDetailActivity.
        data.putInt("theParentColumnID", parentColumnId);/*父亲id*/
        data.putString("columnName", column.getColumnName());
        data.putBoolean("isFromSubscribe", true);
        intent.putExtras(data);
        intent.setClass(activity, NewsDiscoveryDetailActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Holder for type 1 module rows: a title, a "more" link and the horizontal recommendation
     * strip.
     */
    private class ViewHolderNumber {
        RelativeLayout columnLayout;
        TextView titleText;
        TextView moreText;
        RecyclerView recyclerView;
    }

    /**
     * Holder for type 0 module rows: a title, a "more" link and a nested news list.
     */
    private class ViewHolderChoice {
        RelativeLayout columnLayout;
        TextView titleText;
        TextView moreText;
        MyListView listView;
    }

    /**
     * Holder for subscribed column rows: image, title, "more" view and nested news list.
     */
    private class ViewHolderItem {
        RelativeLayout columnLayout;
        ImageView imageView;
        TextView titleText;
        View moreView;
        MyListView listView;
    }
}
