package com.galvovex.product.memberCenter.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Feedback screen (style 307). Plain for now.
 */
public class FeedBackActivity extends AppCompatActivity {
}
