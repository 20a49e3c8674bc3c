package com.galvovex.product.home.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * News list of one column opened from column search. Plain for now.
 */
public class HomeColumnNewsListActivity extends AppCompatActivity {
}
