package com.galvovex.product.discovery.ui;

import com.galvovex.product.home.ui.ColumnFragmentActivity;

/**
 * Column detail screen opened from discovery and subscription rows with a "column": the same
 * screen as ColumnFragmentActivity.
 */
public class NewsDiscoveryDetailActivity extends ColumnFragmentActivity {
}
