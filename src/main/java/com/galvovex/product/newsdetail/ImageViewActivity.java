package com.galvovex.product.newsdetail;

import android.support.v7.app.AppCompatActivity;

/**
 * Picture news viewer. Plain for now.
 */
public class ImageViewActivity extends AppCompatActivity {
}
