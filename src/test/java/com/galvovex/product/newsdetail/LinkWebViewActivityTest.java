/*
 * Opens a style-206 column through ColumnUtils.openColumn from a plain activity. Then starts
 * LinkWebViewActivity with the intent that call started and checks that the WebView in its content
 * view loaded the column's link.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.ColumnUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LinkWebViewActivityTest {

    @Test
    public void aLinkColumnOpensItsPage() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Column column = new Column();
        column.setColumnStyle(206);
        column.setLinkUrl("http://127.0.0.1:18631/link");
        ColumnUtils.openColumn(from, column, ReaderApplication.getInstance());
        // Robolectric records started intents without launching them, so the recorded intent is
        // built into the activity here.
        LinkWebViewActivity screen = Robolectric.buildActivity(LinkWebViewActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ViewGroup content = (ViewGroup) screen.findViewById(android.R.id.content);
        // The WebView is the first child of the content frame.
        assertEquals("http://127.0.0.1:18631/link", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
    }
}
