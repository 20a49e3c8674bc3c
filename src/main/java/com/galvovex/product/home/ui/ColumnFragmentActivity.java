package com.galvovex.product.home.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Hosts a column's fragment, or several columns as tabs. Plain for now.
 */
public class ColumnFragmentActivity extends AppCompatActivity {
}
