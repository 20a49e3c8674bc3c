/*
 * Exercises the search screen under Robolectric. A blank keyword only toasts. A keyword fetches
 * the matching columns in one request. A result row's add and cancel buttons change the
 * application's subscribed columns and swap which of the two buttons is visible.
 */
package com.galvovex.product.search.ui;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SearchNewsActivityTest {

    /**
     * Measures and lays the list out at a fixed size so it builds row views that getChildAt can
     * reach. It is repeated after the clicks so the rows are rebound to the new subscription
     * state.
     */
    private static void layout(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void searchFindsColumnsThatSubscribeAndCancel() {
        ApiServer server = ApiStandIn.start();
        ReaderApplication app = ReaderApplication.getInstance();
        // The subscribed columns live on the shared application, so any entries left by earlier
        // tests are removed first.
        app.subscribeColumns.clear();
        SearchNewsActivity activity = Robolectric.buildActivity(SearchNewsActivity.class).setup().get();
        EditText keyword = (EditText) activity.findViewById(R.id.search_keyword);
        View button = activity.findViewById(R.id.search_button);
        ListView list = (ListView) activity.findViewById(R.id.search_list);
        // The server counts requests for as long as it runs, so only the rise from this baseline
        // is checked.
        int searches = server.requests("getColumns");

        // A single space counts as no keyword. The rise of exactly one checked below shows that
        // this click sent no getColumns request.
        keyword.setText(" ");
        button.performClick();
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

        keyword.setText("号");
        button.performClick();
        ApiStandIn.await(() -> list.getAdapter().getCount() == 2);
        assertEquals(searches + 1, server.requests("getColumns"));
        Column found = (Column) list.getAdapter().getItem(1);
        assertEquals(19, found.getColumnId());

        layout(list);
        // The second click on add must not add the column again, as the singleton list below
        // requires.
        list.getChildAt(1).findViewById(R.id.searchcolumn_right_add).performClick();
        list.getChildAt(1).findViewById(R.id.searchcolumn_right_add).performClick();
        assertEquals(Collections.singletonList(found), app.subscribeColumns);
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.searchcolumn_right_cancel).getVisibility());

        list.getChildAt(1).findViewById(R.id.searchcolumn_right_cancel).performClick();
        assertEquals(Arrays.asList(), app.subscribeColumns);
        layout(list);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.searchcolumn_right_add).getVisibility());
    }
}
