package com.galvovex.product.comment.adapter;

import android.content.Context;

import com.galvovex.product.ReaderApplication;

/**
 * Comment list adapter of the comment screens. Plain for now.
 */
public class CommentAdapter {
    private Context context;
    private ReaderApplication app;

    public CommentAdapter(Context context, ReaderApplication app) {
        this.context = context;
        this.app = app;
    }
}
