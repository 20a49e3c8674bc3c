package com.galvovex.product.search.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Column and news search screen (style 313). Plain for now.
 */
public class SearchNewsActivity extends AppCompatActivity {
}
