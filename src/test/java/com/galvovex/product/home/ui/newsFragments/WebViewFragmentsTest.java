/*
 * Checks that web columns of styles 206 and 224, shown by ColumnFragmentActivity from a column
 * extra, load their links into the fragment's WebView, read through Robolectric's record of the
 * last loaded URL.
 */
package com.galvovex.product.home.ui.newsFragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.galvovex.product.bean.Column;
import com.galvovex.product.home.ui.ColumnFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentsTest {

    /** Shows a web column as ColumnFragmentActivity shows one column; returns what it loaded. */
    private static String loaded(int style, String link) {
        Column column = new Column();
        // The id equals the style, so each fragment is found by that number as its tag.
        column.setColumnId(style);
        column.setColumnStyle(style);
        column.setLinkUrl(link);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColumnFragmentActivity.class)
                .putExtra("column", column);
        ColumnFragmentActivity screen = Robolectric.buildActivity(ColumnFragmentActivity.class, intent)
                .setup().get();
        // The fragment's tag is the column id as a string, and its root view is the WebView.
        WebView web = (WebView) screen.getSupportFragmentManager().findFragmentByTag("" + style).getView();
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void webColumnsLoadTheirLinks() {
        assertEquals("http://127.0.0.1:18631/news", loaded(206, "http://127.0.0.1:18631/news"));
        assertEquals("http://127.0.0.1:18631/welfare", loaded(224, "http://127.0.0.1:18631/welfare"));
    }
}
