/*
 * Shows one ListView whose SubscribeItemAdapter is fed by two kinds of requests started together
 * in loadData. For each subscribed column on the application, the first three articles are fetched
 * into a map keyed by column id. The adapter already holds that map, so each arrival only needs a
 * notify. The fragment's own column is fetched with 20 articles, and the embedded modules of types
 * 0 and 1 are handed to the adapter. onResume reloads only when the application's subscribeChanged
 * flag is set, and loadData clears that flag.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.helper.ColumnJsonUtil;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.adapter.SubscribeItemAdapter;
import com.galvovex.product.newsdetail.repository.ReaderRepository;
import com.galvovex.product.util.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subscription page (style 215): the subscribed columns with their news, then the modules of
 * this column's own news.
 */
public class NewsSubscribeFragment extends Fragment {
    private String tag = "NewsSubscribeFragment";
    /** News shown under each subscribed column. */
    private int newsCount = 3;
    private ReaderApplication app;
    private Column column;
    private SubscribeItemAdapter adapter;
    /**
     * Callbacks read this field when they arrive rather than capturing the map. Any response
     * therefore writes into whatever map the adapter holds at that moment.
     */
    private HashMap<Integer, ArrayList<HashMap<String, String>>> subColumns = new HashMap<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (ReaderApplication) getActivity().getApplication();
        Bundle args = getArguments();
        column = (Column) args.getSerializable("column");
        adapter = new SubscribeItemAdapter(getActivity(), app, args.getInt("theParentColumnID"), column);
        ListView listView = new ListView(getActivity());
        listView.setAdapter(adapter);
        loadData();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions changed elsewhere (e.g. in search): show them.
        if (app.subscribeChanged) {
            loadData();
        }
    }

    private void loadData() {
        // The flag is cleared before the requests start. A subscription change made while they run
        // sets it again, and the next onResume reloads.
        app.subscribeChanged = false;
        subColumns = new HashMap<>();
        adapter.setSubColumns(subColumns);
        // The loop iterates over a copy, so changes to the application's list during the loop
        // cannot throw ConcurrentModificationException here.
        for (Column sub : new ArrayList<>(app.subscribeColumns)) {
            // This final local makes each callback store its news under its own column id.
            // Responses may arrive in any order.
            final int columnId = sub.getColumnId();
            loadNews(columnId, newsCount, new DataCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        subColumns.put(columnId, ColumnJsonUtil.parseNewsList(data));
                        // The adapter is notified after each column, so the list fills in as
                        // subscriptions arrive. A failed or unparseable column simply stays absent
                        // from the map.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        Log.i(tag, "parse news of " + columnId + ": " + e);
                    }
                }

                @Override
                public void onFail(String error) {
                    Log.i(tag, "news of " + columnId + ": " + error);
                }
            });
        }
        // The fragment's own column is fetched with count 20, not newsCount, because only its
        // module rows are used.
        loadNews(column.getColumnId(), 20, new DataCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(String data) {
                // The list is built fresh and handed over even if parsing fails partway. In that
                // case the adapter gets only the modules parsed before the failure, possibly none.
                ArrayList<InsertModuleBean> modules = new ArrayList<>();
                try {
                    for (HashMap<String, String> row : ColumnJsonUtil.parseNewsList(data)) {
                        // Only rows carrying a non-blank "module" JSON string are parsed. Plain
                        // news rows are skipped.
                        if (!StringUtils.isBlank(row.get("module"))) {
                            InsertModuleBean module = JsonUtil.parseObject(row.get("module"), InsertModuleBean.class);
                            // the adapter shows news cards (0) and recommended columns (1) only
                            if (module.type == 0 || module.type == 1) {
                                modules.add(module);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.i(tag, "parse modules: " + e);
                }
                adapter.setInsertModules(modules);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                Log.i(tag, "modules: " + error);
            }
        });
    }

    /**
     * Every list here is the first page: start=0 plus the given count, appended to the
     * application's baseUrl.
     */
    private void loadNews(int columnId, int count, DataCallback<String> callback) {
        ReaderRepository.getInstance().loadData(app.baseUrl + "getArticles?columnId=" + columnId + "&start=0&count=" + count, callback);
    }
}
