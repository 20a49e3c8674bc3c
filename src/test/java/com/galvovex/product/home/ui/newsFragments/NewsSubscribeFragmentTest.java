/*
 * Runs the subscription page, column 3 with style 215, end to end. ColumnUtils puts its fragment
 * into a container with id R.id.container. The list shows subscribed column 17 with its news, then
 * column 3's modules. Subscribing column 4 in SearchNewsActivity adds its row once the host
 * resumes. The layout and news helpers let ApiStandIn.await poll for rows that exist only after a
 * layout pass.
 */
package com.galvovex.product.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewsSubscribeFragmentTest {

    /**
     * Measures and lays out at 480 by 4000 pixels and returns the child count, so a wait can retry
     * until the loaded rows are laid out.
     */
    private static int layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildCount();
    }

    /** Number of news in the nested list of a laid-out row. */
    private static int news(ListView list, int row, int listId) {
        // Reads the count of the nested news list listId inside laid-out child row; callers check
        // the child count first, and && skips this call until the row exists.
        return ((ListView) list.getChildAt(row).findViewById(listId)).getAdapter().getCount();
    }

    @Test
    public void pageShowsColumnsNewsAndModulesAndReloadsAfterSubscribingInSearch() {
        ApiStandIn.start();
        ReaderApplication app = ReaderApplication.getInstance();
        // Cleared and given 17 alone, so the page starts with exactly one subscribed column.
        app.subscribeColumns.clear();
        Column sci = new Column();
        sci.setColumnId(17);
        sci.setColumnStyle(201);
        app.subscribeColumns.add(sci);
        Column page = new Column();
        page.setColumnId(3);
        page.setColumnStyle(215);
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        FrameLayout container = new FrameLayout(host.get());
        // The fragment lands in this container, so it must be in place before the transaction
        // commits.
        container.setId(R.id.container);
        host.get().setContentView(container);
        FragmentTransaction transaction = host.get().getSupportFragmentManager().beginTransaction();
        ColumnUtils.createColumnFragment(page, transaction);
        transaction.commitNow();
        ListView list = (ListView) container.getChildAt(0);

        // column 17 with its 3 news, then column 3's modules: a news card and recommended columns
        ApiStandIn.await(() -> layout(list) == 3 && news(list, 0, R.id.subscribelist_item_LV) == 3);
        View card = list.getChildAt(1);
        assertEquals("体育精选", ((TextView) card.findViewById(R.id.subscribelist_choice_text)).getText().toString());
        assertEquals(2, news(list, 1, R.id.subscribelist_choice_LV));
        RecyclerView recommended = (RecyclerView) list.getChildAt(2).findViewById(R.id.recommendlist_number_view);
        assertEquals(3, recommended.getAdapter().getItemCount());

        ActivityController<SearchNewsActivity> search = Robolectric.buildActivity(SearchNewsActivity.class).setup();
        ((EditText) search.get().findViewById(R.id.search_keyword)).setText("本地号");
        // Searching the name of column 4 gives one result row, whose add control subscribes that
        // column.
        search.get().findViewById(R.id.search_button).performClick();
        ListView results = (ListView) search.get().findViewById(R.id.search_list);
        ApiStandIn.await(() -> layout(results) == 1);
        results.getChildAt(0).findViewById(R.id.searchcolumn_right_add).performClick();
        // The subscription made in search reaches the page only through this pause and resume of
        // the host.
        host.pause();
        search.pause().destroy();
        host.resume();

        // column 4 with its 2 news joins the page
        ApiStandIn.await(() -> layout(list) == 4 && news(list, 1, R.id.subscribelist_item_LV) == 2);
        // The add click set subscribeChanged, and it reads false after the reload, so the page
        // cleared it while reloading.
        assertFalse(app.subscribeChanged);
    }
}
