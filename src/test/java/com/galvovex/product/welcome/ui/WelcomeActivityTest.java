/*
 * Starts the welcome screen under Robolectric and follows what it does. With the API server
 * running, it loads the config, finishes, and starts the column screen, whose tabs are then
 * checked for titles, icons and switching. With an address nothing answers on, it only toasts a
 * network error and stays open.
 */
package com.galvovex.product.welcome.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeServiceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    /**
     * Resource id the tab's current icon was loaded from.
     */
    private static int icon(TabLayout tabs, int position) {
        return shadowOf(tabs.getTabAt(position).getIcon()).getCreatedFromResId();
    }

    @Test
    public void startShowsTheStandInsColumnsAsTabsAndATabClickShowsItsFragment() {
        ApiStandIn.start();
        ReaderApplication app = ReaderApplication.getInstance();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // The welcome screen works asynchronously, so this waits until it finishes itself before
        // reading the config and the intent it started.
        ApiStandIn.await(welcome::isFinishing);
        assertEquals("1", app.configResponse.getDiscuss().getAuditType());
        // The column screen is built from the exact intent the welcome screen started, so its 19
        // tabs come from that intent.
        Intent intent = shadowOf(welcome).getNextStartedActivity();
        ColumnFragmentActivity screen = Robolectric.buildActivity(ColumnFragmentActivity.class, intent)
                .setup().get();

        TabLayout tabs = (TabLayout) screen.findViewById(R.id.column_tabs);
        assertEquals(19, tabs.getTabCount());
        assertEquals("要闻", tabs.getTabAt(0).getText());
        assertEquals("服务", tabs.getTabAt(11).getText());
        assertEquals(R.drawable.ico_column_news_selected, icon(tabs, 0));
        assertEquals(R.drawable.ico_column_service, icon(tabs, 11));

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(11).performClick();
        // TabLayout's first child holds the tab views, so child 11 is the twelfth tab. The main
        // looper is then idled so the queued selection work runs before the icons are read.
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.ico_column_news, icon(tabs, 0));
        assertEquals(R.drawable.ico_column_service_selected, icon(tabs, 11));
        // The last fragment found with a true user-visible hint is taken as the one on screen. It
        // must be the service fragment with id 12.
        Fragment shown = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getUserVisibleHint()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof HomeServiceFragment);
        assertEquals(12, shown.getArguments().getInt("thisAttID"));
    }

    @Test
    public void anUnreachableServerShowsNetworkErrorAndStays() {
        ReaderApplication app = ReaderApplication.getInstance();
        // Points the application at port 1 on the local host, where the config request is expected
        // to fail.
        app.baseUrl = "http://127.0.0.1:1/";
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ApiStandIn.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        assertFalse(welcome.isFinishing());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
