package com.galvovex.product.discovery.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Column detail screen opened from discovery and subscription rows. Plain for now.
 */
public class NewsDiscoveryDetailActivity extends AppCompatActivity {
}
