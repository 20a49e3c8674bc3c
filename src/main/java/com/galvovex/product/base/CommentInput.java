/*
 * Builds its dialog on the first show and keeps it, so later shows reuse the same text field along
 * with any text already typed.
 */
package com.galvovex.product.base;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

/**
 * The comment input: a small dialog with a text field.
 */
public class CommentInput {
    private Activity activity;
    private Dialog dialog;

    public CommentInput(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.setTitle("评论");
            EditText editText = new EditText(activity);
            editText.setHint("写评论");
            dialog.setContentView(editText);
        }
        dialog.show();
    }
}
