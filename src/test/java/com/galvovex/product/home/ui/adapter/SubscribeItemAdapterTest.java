/*
 * Tests SubscribeItemAdapter for the page of column 3. It lists the application's subscribed
 * columns first and then the insert modules parsed from JSON. Checks cover count, item and view
 * type for columns only, modules only, both and neither. They also cover the news-card row (module
 * type 0) and its clicks into the target column, and the recommended-columns row (module type 1),
 * which adds the columns it recommends to the subscriptions. A final test checks that a ListView
 * recycling rows after the mix changes lays out correctly.
 */
package com.galvovex.product.home.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SubscribeItemAdapterTest {

    /**
     * A news-card module: type 0, target column 18 with style 201, and two news given as a JSON
     * string inside the JSON, which is why the inner quotes are escaped.
     */
    private static final String CARD = "{type:0,name:'体育精选',targetColumn:{id:18,style:201},"
            + "data:{list:'[{\"fileId\":304,\"title\":\"a\"},{\"fileId\":305,\"title\":\"b\"}]'}}";
    /**
     * A recommended-columns module: type 1, subIDs naming 17 and 19, and a list of three columns
     * in which 18 has no style; the tests expect all three shown but only 17 and 19 subscribed.
     */
    private static final String RECOMMENDED = "{type:1,name:'推荐栏目',subIDs:'17,19',"
            + "data:{list:'[{\"columnId\":17,\"columnStyle\":\"201\"},{\"columnId\":18},"
            + "{\"columnId\":19,\"columnStyle\":\"201\"}]'}}";

    private Activity activity;
    private ReaderApplication app;
    private SubscribeItemAdapter adapter;

    /**
     * Builds a style-201 column with the given id, used both for subscriptions and for the
     * adapter's own parent column.
     */
    private static Column column(int id) {
        Column column = new Column();
        column.setColumnId(id);
        column.setColumnStyle(201);
        return column;
    }

    /**
     * Parses each JSON module into an InsertModuleBean and replaces the adapter's modules with the
     * result, in argument order.
     */
    private void modules(String... json) {
        ArrayList<InsertModuleBean> modules = new ArrayList<>();
        for (String module : json) {
            modules.add(JsonUtil.parseObject(module, InsertModuleBean.class));
        }
        adapter.setInsertModules(modules);
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        app = ReaderApplication.getInstance();
        app.subscribeColumns.clear();
        // Parent column 3 is what the card's clicks pass on as theParentColumnID.
        adapter = new SubscribeItemAdapter(activity, app, 3, column(3));
    }

    @Test
    public void countItemsAndTypesWithColumnsModulesBothAndNeither() {
        // No subscriptions and no modules give zero rows.
        assertEquals(0, adapter.getCount());

        modules(CARD, RECOMMENDED);
        ArrayList<Column> subscribed = app.subscribeColumns;
        // With subscribeColumns null the adapter counts only modules: two rows, the card as type
        // 14 at position 0 and the recommended row as type 15 at 1; the finally restores the list
        // for the steps below.
        app.subscribeColumns = null;
        try {
            assertEquals(2, adapter.getCount());
            assertEquals("推荐栏目", ((InsertModuleBean) adapter.getItem(1)).name);
            assertEquals(14, adapter.getItemViewType(0));
            assertEquals(15, adapter.getItemViewType(1));
        } finally {
            app.subscribeColumns = subscribed;
        }

        // Two columns ahead of two modules: positions 0 and 1 are columns of type 16, 2 is the
        // card and 3 the recommended row, so module positions shift by the number of columns.
        app.subscribeColumns.addAll(Arrays.asList(column(1), column(2)));
        assertEquals(4, adapter.getCount());
        assertSame(app.subscribeColumns.get(1), adapter.getItem(1));
        assertEquals("推荐栏目", ((InsertModuleBean) adapter.getItem(3)).name);
        assertEquals(16, adapter.getItemViewType(1));
        assertEquals(14, adapter.getItemViewType(2));
        assertEquals(15, adapter.getItemViewType(3));

        // Null modules leave only the two column rows.
        adapter.setInsertModules(null);
        assertEquals(2, adapter.getCount());
        assertSame(app.subscribeColumns.get(0), adapter.getItem(0));
        assertEquals(16, adapter.getItemViewType(0));
    }

    @Test
    public void newsCardRowListsItsNewsAndOpensTheTargetColumn() {
        modules(CARD);
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("体育精选", ((TextView) row.findViewById(R.id.subscribelist_choice_text)).getText().toString());
        assertEquals(2, ((ListView) row.findViewById(R.id.subscribelist_choice_LV)).getAdapter().getCount());

        // Both the card's column header and its more control open target column 18, titled with
        // the card's name and with the page's column 3 as parent.
        for (int id : new int[]{R.id.subscribelist_choice_column, R.id.subscribelist_choice_more}) {
            row.findViewById(id).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(NewsDiscoveryDetailActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals("18", intent.getStringExtra("thisAttID"));
            assertEquals(18, ((Column) intent.getSerializableExtra("column")).getColumnId());
            assertEquals(3, intent.getIntExtra("theParentColumnID", 0));
            assertEquals("体育精选", intent.getStringExtra("columnName"));
            assertTrue(intent.getBooleanExtra("isFromSubscribe", false));
        }
    }

    @Test
    public void recommendedRowShowsColumnsAndAppendsTheFollowedOnes() {
        app.subscribeColumns.add(column(1));
        modules(RECOMMENDED);
        // the row at 1 adds 17 and 19 once and tells the list, which a touch lays out again at once
        ListView list = new ListView(activity);
        activity.setContentView(list);
        // Column 1 is at position 0, so the recommended row sits at 1 as the comment above says.
        list.setAdapter(adapter);
        layout(list);
        list.onTouchModeChanged(true);
        // 17 and 19 are added once each, after the column already there, and 18 is shown but not
        // added.
        assertEquals(Arrays.asList(column(1), column(17), column(19)), app.subscribeColumns);
        // Four children: columns 1, 17 and 19, then the recommended row, now at position 3.
        assertEquals(4, list.getChildCount());
        View row = adapter.getView(3, null, list);
        assertEquals("推荐栏目", ((TextView) row.findViewById(R.id.subscribelist_number_text)).getText().toString());
        // The row built on its own at 3 shows the module's name and all three listed columns.
        assertEquals(3, ((RecyclerView) row.findViewById(R.id.recommendlist_number_view)).getAdapter().getItemCount());
    }

    @Test
    public void listViewHandsNoRowOfAnotherTypeToGetView() {
        app.subscribeColumns.add(column(1));
        modules(CARD);
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        layout(list);
        // the card moves from position 1 to 2; the new column's row takes its place
        app.subscribeColumns.add(column(2));
        adapter.notifyDataSetChanged();
        layout(list);
        // Three children (columns 1 and 2, then the card) are laid out only when the view types
        // keep the recycled card row for the card's new position.
        assertEquals(3, list.getChildCount());
    }

    /**
     * Measures and lays out the list at 480 by 4000 pixels, tall enough for every row in these
     * tests to become a child.
     */
    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
    }
}
