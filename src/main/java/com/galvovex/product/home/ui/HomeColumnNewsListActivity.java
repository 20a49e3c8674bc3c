package com.galvovex.product.home.ui;

/**
 * News list of one column opened from column search with a "column": the same screen as
 * ColumnFragmentActivity.
 */
public class HomeColumnNewsListActivity extends ColumnFragmentActivity {
}
