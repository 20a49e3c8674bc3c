/*
 * Exercises SearchColumnAdapter under Robolectric with one column, id 4, shown in a plain
 * Activity. The row's add and cancel controls follow whether the application's subscribeColumns
 * holds that column. Their clicks set app.subscribeChanged and reach the listener with the source
 * given to setSource. Tapping the row starts the column's news list, while a row for a null column
 * starts nothing.
 */
package com.galvovex.product.home.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.home.presenter.ColumnSubscribeCallback;
import com.galvovex.product.home.ui.HomeColumnNewsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchColumnAdapterTest {

    private Activity activity;
    private ReaderApplication app;
    private SearchColumnAdapter adapter;
    private Column column;
    /**
     * Records each listener call as one space-joined string, so a single equality checks order and
     * every argument; subscribing column 4 from source 6 is recorded as "sub 4 6 " followed by the
     * source name and info.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = ReaderApplication.getInstance();
        // A row picks add or cancel by whether this list holds the column, so it is emptied for
        // the first row to show add.
        app.subscribeColumns.clear();
        column = new Column();
        column.setColumnId(4);
        column.setColumnName("本地号");
        adapter = new SearchColumnAdapter(app, activity, new ArrayList<>(Arrays.asList(column)));
        adapter.setListener(new ColumnSubscribeCallback() {
            @Override
            public void onSubscribe(Column c, String sourceId, String sourceName, String sourceInfo) {
                calls.add("sub " + c.getColumnId() + " " + sourceId + " " + sourceName + " " + sourceInfo);
            }

            @Override
            public void onUnsubscribe(Column c, String sourceId, String sourceInfo) {
                calls.add("unsub " + c.getColumnId() + " " + sourceId + " " + sourceInfo);
            }
        });
    }

    @Test
    public void subscribeAndCancelShowTheirControlAndCallBackWithTheSource() {
        adapter.setSource("6", "搜索", "关键字");
        // Reset so the assertion after the click proves that the click set it.
        app.subscribeChanged = false;
        View row = adapter.getView(0, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.searchcolumn_right_add).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.searchcolumn_right_cancel).getVisibility());
        row.findViewById(R.id.searchcolumn_right_add).performClick();
        assertTrue(app.subscribeChanged);

        // Holding the column makes a newly built row show cancel instead, so the row is built
        // again with getView rather than reused.
        app.subscribeColumns.add(column);
        app.subscribeChanged = false;
        row = adapter.getView(0, null, null);
        assertEquals(View.GONE, row.findViewById(R.id.searchcolumn_right_add).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.searchcolumn_right_cancel).getVisibility());
        row.findViewById(R.id.searchcolumn_right_cancel).performClick();
        assertTrue(app.subscribeChanged);
        // Both calls carry the source set at the start: subscribe gets id 6 with its name and
        // info, and unsubscribe gets only id 6 and the info.
        assertEquals(Arrays.asList("sub 4 6 搜索 关键字", "unsub 4 6 关键字"), calls);
    }

    @Test
    public void rowTapOpensTheColumnsNewsList() {
        adapter.getView(0, null, null).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeColumnNewsListActivity.class.getName(), intent.getComponent().getClassName());
        // The id travels as a string extra, while the column object itself goes as a Serializable
        // extra.
        assertEquals("4", intent.getStringExtra("thisAttID"));
        assertEquals(column, intent.getSerializableExtra("column"));
        assertEquals("本地号", intent.getStringExtra("columnName"));
        assertTrue(intent.getBooleanExtra("isFromSubscribe", false));

        // A null column at position 0 still gets a row, but tapping it starts no activity.
        adapter.setColumns(new ArrayList<>(Arrays.asList((Column) null)));
        adapter.getView(0, null, null).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
