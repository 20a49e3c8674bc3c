package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;

import java.util.HashMap;

/**
 * Counts news row taps per article ("fileId") in the app's preferences.
 */
public class NewsClickTracker {

    private static final String PREFS = "news_click_tracker";

    /**
     * Adds one to the count of the row's fileId. Rows without a fileId are ignored.
     */
    public static synchronized void track(HashMap<String, String> data) {
        Context context = ReaderApplication.appContext;
        String fileId = data == null ? null : data.get("fileId");
        if (context == null || StringUtils.isBlank(fileId)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(fileId, prefs.getInt(fileId, 0) + 1).apply();
    }
}
