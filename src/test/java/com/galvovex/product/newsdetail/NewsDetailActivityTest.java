/*
 * Robolectric tests for the news detail screen. Each test builds NewsDetailActivity from an intent
 * carrying an article id and a title, waits for the body text to arrive, and checks that text
 * against either the article or the network-error string.
 */
package com.galvovex.product.newsdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.galvovex.product.ApiStandIn;
import com.galvovex.product.R;
import com.galvovex.product.newsdetail.NewsDetailService.NewsDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

    /** The screen started with the extras NewsListAdapter.openNewsDetail gives it, once loaded. */
    private static NewsDetailActivity open(int newsId, String title) {
        ApiStandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("theNewsID", newsId).putExtra("theTitle", title).putExtra("column_id", 1);
        NewsDetailActivity activity = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The title comes from the intent extra and is checked right after setup, before any reply
        // can have arrived, so showing it must not wait on the load.
        assertEquals(title, activity.titleView.getText().toString());
        // Waiting for a non-empty body also covers the failure case, because the error string is
        // written into bodyView as well.
        ApiStandIn.await(() -> activity.bodyView.getText().length() > 0);
        return activity;
    }

    @Test
    public void showsTheTitleAndTheArticleBody() {
        NewsDetailActivity activity = open(103, "图集：春日花海");
        assertEquals("五张花海照片。", activity.bodyView.getText().toString().trim());
    }

    @Test
    public void showsTheNetworkErrorWhenTheArticleFails() {
        NewsDetailActivity activity = open(999, "无此文章");
        assertEquals(activity.getString(R.string.network_error), activity.bodyView.getText().toString());
    }
}
