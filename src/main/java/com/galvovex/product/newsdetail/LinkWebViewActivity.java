package com.galvovex.product.newsdetail;

import android.support.v7.app.AppCompatActivity;

/**
 * Web page of a link (extra "URL"). Plain for now.
 */
public class LinkWebViewActivity extends AppCompatActivity {
}
