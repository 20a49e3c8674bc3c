package com.galvovex.product.newsdetail;

import android.support.v7.app.AppCompatActivity;

/**
 * Video news detail screen. Plain for now.
 */
public class DetailVideoActivity extends AppCompatActivity {
}
