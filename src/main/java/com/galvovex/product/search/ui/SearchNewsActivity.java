/*
 * Searches columns by keyword and lists them with subscribe controls. The search button trims the
 * text and rejects blanks. It then builds a getColumns URL with the keyword URL-encoded and loads
 * it through ReaderRepository. On success the JSON is parsed into a list of Column for
 * SearchColumnAdapter; on failure a toast is shown. As the adapter's listener, the activity adds
 * or removes the tapped column in app.subscribeColumns and redraws the rows.
 */
package com.galvovex.product.search.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.digital.callback.DataCallback;
import com.galvovex.product.home.presenter.ColumnSubscribeCallback;
import com.galvovex.product.home.ui.adapter.SearchColumnAdapter;
import com.galvovex.product.newsdetail.repository.ReaderRepository;
import com.galvovex.product.util.JsonUtil;
import com.galvovex.product.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Column search screen (style 313): finds columns by keyword; subscribing here changes
 * app.subscribeColumns.
 */
public class SearchNewsActivity extends AppCompatActivity implements ColumnSubscribeCallback {
    private String tag = "SearchNewsActivity";
    private ReaderApplication app;
    private EditText keywordEdit;
    private SearchColumnAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_news);
        app = (ReaderApplication) getApplication();
        keywordEdit = (EditText) findViewById(R.id.search_keyword);
        // Starts with null columns until the first search returns.
        adapter = new SearchColumnAdapter(app, this, null);
        adapter.setListener(this);
        ((ListView) findViewById(R.id.search_list)).setAdapter(adapter);
        findViewById(R.id.search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(keywordEdit.getText().toString().trim());
            }
        });
    }

    private void search(String keyword) {
        if (StringUtils.isBlank(keyword)) {
            ToastUtil.show(this, "请输入关键字");
            return;
        }
        String url;
        try {
            // URLEncoder turns spaces into plus signs, so the keyword "a b" gives the query
            // keyword=a+b.
            url = app.baseUrl + "getColumns?keyword=" + URLEncoder.encode(keyword, "UTF-8");
        } catch (Exception e) {
            return;
        }
        ReaderRepository.getInstance().loadData(url, new DataCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String data) {
                // The whole column list is swapped for each search result rather than appended to.
                adapter.setColumns((ArrayList<Column>) JsonUtil.parseList(data, new TypeToken<ArrayList<Column>>() {
                }.getType()));
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String error) {
                Log.i(tag, "search: " + error);
                ToastUtil.show(SearchNewsActivity.this, "搜索失败");
            }
        });
    }

    @Override
    public void onSubscribe(Column column, String sourceId, String sourceName, String sourceInfo) {
        Log.i(tag, "onSubscribe: " + column.getColumnId() + "," + sourceId + "," + sourceName);
        // contains and remove go by Column's equals. The check keeps a column from being added
        // twice when subscribe fires again.
        if (!app.subscribeColumns.contains(column)) {
            app.subscribeColumns.add(column);
        }
        // The rows are redrawn so the adapter can show the changed subscription state.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUnsubscribe(Column column, String sourceId, String sourceInfo) {
        Log.i(tag, "onUnsubscribe: " + column.getColumnId() + "," + sourceId);
        // remove does nothing when the column is not in the list.
        app.subscribeColumns.remove(column);
        adapter.notifyDataSetChanged();
    }
}
