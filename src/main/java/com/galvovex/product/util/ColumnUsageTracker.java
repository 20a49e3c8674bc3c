package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;

/**
 * Counts how often articles and columns are opened, in the app's preferences.
 */
public class ColumnUsageTracker {

    private static final String PREFS = "column_usage_tracker";

    private static volatile ColumnUsageTracker instance;

    private final ReaderApplication app;

    private ColumnUsageTracker(ReaderApplication app) {
        this.app = app;
    }

    public static ColumnUsageTracker getInstance(ReaderApplication app) {
        if (instance == null) {
            synchronized (ColumnUsageTracker.class) {
                if (instance == null) {
                    instance = new ColumnUsageTracker(app);
                }
            }
        }
        return instance;
    }

    /**
     * Adds one to the count of the article fileId (key "file_" + id). A blank id is ignored.
     */
    public void record(String fileId, String nodeName) {
        if (!StringUtils.isBlank(fileId)) {
            increment("file_" + fileId);
        }
    }

    /**
     * Adds one to the count of the column (key "column_" + id).
     */
    public void recordColumn(int columnId) {
        increment("column_" + columnId);
    }

    private synchronized void increment(String key) {
        if (app == null) {
            return;
        }
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
