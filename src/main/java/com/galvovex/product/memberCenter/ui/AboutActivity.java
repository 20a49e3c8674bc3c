package com.galvovex.product.memberCenter.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * About screen (style 316). Plain for now.
 */
public class AboutActivity extends AppCompatActivity {
}
