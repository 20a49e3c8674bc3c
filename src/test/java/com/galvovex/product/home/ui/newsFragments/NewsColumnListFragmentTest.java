/*
 * Shows column 1 in a NewsColumnListFragment, built by ColumnUtils as for a style-201 column,
 * inside a FragmentActivity, and waits through ApiStandIn until the list has an adapter. One test
 * builds all twenty news rows and checks the first title. The other calls refreshData and follows
 * the marker row through two reloads, each of which installs a new NewsListAdapter.
 */
package com.galvovex.product.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.adapter.NewsListAdapter;
import com.galvovex.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsColumnListFragmentTest {
    private NewsColumnListFragment fragment;

    /** Column 1 (要闻, 201) shown as ColumnUtils builds its fragment, once its list came. */
    private ListView showColumn() {
        // Started before the fragment is added, since the load awaited below follows the add.
        ApiStandIn.start();
        Column column = new Column();
        column.setColumnId(1);
        column.setColumnName("要闻");
        column.setColumnStyle(201);
        // With no transaction given, the returned fragment is added by the test itself below.
        fragment = (NewsColumnListFragment) ColumnUtils.createColumnFragment(column, null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the add at once, so the fragment's view exists on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.getView();
        // The adapter appears only once the news arrived, so a non-null adapter marks the load as
        // done.
        ApiStandIn.await(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void showsTheColumnsNews() {
        ListView list = showColumn();
        ListAdapter adapter = list.getAdapter();
        assertEquals(20, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            // Builds every row once, so any row that fails to build fails the test here.
            adapter.getView(i, null, list);
        }
        TextView title = (TextView) adapter.getView(0, null, list).findViewById(R.id.news_item_title);
        assertEquals("城市新建三座公园今日开放", title.getText().toString());
    }

    @Test
    public void reloadMarksTheLastTopRowAndTappingTheMarkerReloads() {
        ListView list = showColumn();
        NewsListAdapter first = (NewsListAdapter) list.getAdapter();
        // On the first load no row carries the last-position marker.
        assertEquals(View.GONE, first.getView(0, null, list).findViewById(R.id.lastposition).getVisibility());
        fragment.refreshData();
        // A reload installs a new adapter rather than updating the old one, so a different adapter
        // object shows that it finished.
        ApiStandIn.await(() -> list.getAdapter() != first);
        NewsListAdapter second = (NewsListAdapter) list.getAdapter();
        View marker = second.getView(0, null, list).findViewById(R.id.lastposition);
        assertEquals(View.VISIBLE, marker.getVisibility());
        // Tapping the marker reloads again, and the new adapter again holds twenty news.
        marker.performClick();
        ApiStandIn.await(() -> list.getAdapter() != second);
        assertEquals(20, list.getAdapter().getCount());
    }
}
