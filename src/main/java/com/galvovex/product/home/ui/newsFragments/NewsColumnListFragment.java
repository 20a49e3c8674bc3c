/*
 * Builds a bare ListView from its arguments, then fetches the first 20 articles of the column. On
 * success it replaces the list's adapter with a new NewsListAdapter over the parsed rows. Between
 * loads it remembers the fileId of the first news row, so the next adapter can be told which row
 * was on top last time. refreshData runs from onCreateView and again whenever it is called back,
 * and each call starts a fresh request.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.helper.ColumnJsonUtil;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.newsdetail.repository.ReaderRepository;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * News list of one column (styles 201, 205, 225 and the default): its first page of news through
 * NewsListAdapter. Arguments as ColumnUtils.createColumnFragment puts them.
 */
public class NewsColumnListFragment extends Fragment {
    private static final String TAG = "NewsColumnListFragment";

    private ListView listView;
    private int columnId;
    private int parentColumnId;
    private String parentColumnName;
    private Column column;
    /** fileId of the top news row of the last load: the next load marks it "上次看到这里". */
    private int lastTopNewsId = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // These keys must match what the creating code put in the Bundle. A missing int key reads
        // as 0, and getArguments must not be null.
        columnId = bundle.getInt("thisAttID");
        parentColumnId = bundle.getInt("theParentColumnID");
        parentColumnName = bundle.getString("theParentColumnName");
        column = (Column) bundle.getSerializable("column");
        listView = new ListView(getActivity());
        refreshData();
        return listView;
    }

    /**
     * Reloads the column's news; NewsListAdapter calls it when the last-position marker is tapped.
     */
    public void refreshData() {
        ReaderApplication app = (ReaderApplication) getActivity().getApplication();
        // The request always asks for the first page (start=0, count=20), so a refresh replaces
        // the list rather than appending to it.
        String url = app.baseUrl + "getArticles?columnId=" + columnId + "&start=0&count=20";
        ReaderRepository.getInstance().loadData(url, new DataCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // The response can arrive after the fragment is detached. With no activity there
                // is nothing to build the adapter on, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    ArrayList<HashMap<String, String>> list = ColumnJsonUtil.parseNewsList(data);
                    NewsListAdapter adapter = new NewsListAdapter(getActivity(), list, parentColumnId, parentColumnName,
                            0, columnId, column.getColumnStyleIndex(), column, NewsColumnListFragment.this);
                    // This is set before the rows below are scanned, so the adapter gets the id
                    // from the previous load (or -1 on the first load), not from this one.
                    adapter.setCurrentNewsId(lastTopNewsId);
                    listView.setAdapter(adapter);
                    // The first row with a fileId wins. For example, rows [module, news 1201, news
                    // 1198] leave 1201, while a list of only module rows keeps the old value.
                    for (HashMap<String, String> row : list) {
                        // module rows have no fileId
                        if (row.get("fileId") != null) {
                            // A non-numeric fileId throws NumberFormatException here. It is caught
                            // below, after the adapter has already been set.
                            lastTopNewsId = Integer.valueOf(row.get("fileId"));
                            break;
                        }
                    }
                } catch (Exception e) {
                    Log.i(TAG, "bad news list: " + e);
                }
            }

            @Override
            public void onFail(String error) {
                Log.i(TAG, "news list failed: " + error);
            }
        });
    }
}
