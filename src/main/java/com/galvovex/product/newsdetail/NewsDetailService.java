package com.galvovex.product.newsdetail;

import android.support.v7.app.AppCompatActivity;

/**
 * Holder of the news detail screen.
 */
public class NewsDetailService {

    /**
     * Article detail screen. Plain for now.
     */
    public static class NewsDetailActivity extends AppCompatActivity {
    }
}
