package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.newsdetail.repository.NewsDetailRepository;

/**
 * Records article reads (posted to the server as a read event) and shares (counted locally).
 */
public class HitRecorder {

    private static final String TAG = "HitRecorder";
    private static final String PREFS = "hit_recorder";

    private static volatile HitRecorder instance;

    private final ReaderApplication app;

    private HitRecorder(ReaderApplication app) {
        this.app = app;
    }

    public static HitRecorder getInstance(ReaderApplication app) {
        if (instance == null) {
            synchronized (HitRecorder.class) {
                if (instance == null) {
                    instance = new HitRecorder(app);
                }
            }
        }
        return instance;
    }

    /**
     * Posts the read event for fileId, with the signed-in user's id if any. A blank id is ignored.
     */
    public void record(String fileId, String nodeName, boolean special) {
        if (StringUtils.isBlank(fileId)) {
            return;
        }
        Log.i(TAG, "record " + fileId + " " + nodeName + " special=" + special);
        String userId = null;
        Account account = app == null ? null : app.getAccountInfo();
        if (account != null && account.getMember() != null) {
            userId = account.getMember().getUserid();
        }
        NewsDetailRepository.getInstance().postEvent(userId, fileId, null);
    }

    /**
     * Adds one to the share count of fileId (key "share_" + id). A blank id is ignored.
     */
    public synchronized void recordShare(String fileId, String nodeName) {
        if (app == null || StringUtils.isBlank(fileId)) {
            return;
        }
        Log.i(TAG, "recordShare " + fileId + " " + nodeName);
        String key = "share_" + fileId;
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}
