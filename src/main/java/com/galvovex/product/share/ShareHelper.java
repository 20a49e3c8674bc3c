package com.galvovex.product.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Stand-in for a share SDK: shares through the system share sheet, the title and the link as
 * plain text.
 */
public class ShareHelper {
    private static final String TAG = "ShareHelper";
    private static volatile ShareHelper instance;
    // The context of the latest getInstance call; weak, so no screen is kept alive.
    private WeakReference<Context> contextRef;

    private ShareHelper() {
    }

    public static ShareHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ShareHelper.class) {
                if (instance == null) {
                    instance = new ShareHelper();
                }
            }
        }
        instance.contextRef = new WeakReference<>(context);
        return instance;
    }

    /**
     * Opens the share sheet with the title and url. content, imageUrl and platform are not sent
     * by the system sheet; subTitle is unused.
     */
    public void share(String title, String content, String subTitle, String imageUrl, String url, String platform) {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            Log.i(TAG, "share: no context");
            return;
        }
        StringBuilder text = new StringBuilder();
        if (title != null) {
            text.append(title);
        }
        if (url != null) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        Intent chooser = Intent.createChooser(send, "分享到");
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Log.i(TAG, "share: " + text);
        context.startActivity(chooser);
    }
}
