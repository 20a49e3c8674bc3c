/*
 * Checks the single-column path: ColumnUtils.openColumn on a style-216 column is expected to start
 * NewsDiscoveryDetailActivity. That screen takes the column name as its title, hides the tab strip
 * and places one NewsViewPagerFragment in the container, tagged with the column id. The fragment's
 * list then fills from ApiStandIn's reply.
 */
package com.galvovex.product.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColumnFragmentActivityTest {

    @Test
    public void oneColumnShowsItsFragmentInTheContainerTaggedWithItsId() {
        ApiStandIn.start();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Column column = new Column();
        column.setColumnId(4);
        column.setColumnName("本地号");
        column.setColumnStyle(216);
        ColumnUtils.openColumn(from, column, ReaderApplication.getInstance());
        // Robolectric only records the start, so the recorded intent is read back and built into
        // the screen by hand.
        NewsDiscoveryDetailActivity screen = Robolectric.buildActivity(NewsDiscoveryDetailActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();

        assertEquals("本地号", screen.getTitle());
        assertEquals(View.GONE, screen.findViewById(R.id.column_tabs).getVisibility());
        // The tag is the column id as text, so columnId 4 gives "4".
        Fragment shown = screen.getSupportFragmentManager().findFragmentByTag("4");
        assertTrue(shown instanceof NewsViewPagerFragment);
        assertEquals(R.id.container, shown.getId());
        // a self-media column lists its news
        ListView news = (ListView) shown.getView();
        // await idles the main looper until the list has an adapter; two is the number of news
        // items ApiStandIn serves for this column.
        ApiStandIn.await(() -> news.getAdapter() != null);
        assertEquals(2, news.getAdapter().getCount());
    }
}
