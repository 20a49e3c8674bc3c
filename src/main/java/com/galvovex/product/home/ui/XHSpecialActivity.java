package com.galvovex.product.home.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Special topic screen. Plain for now.
 */
public class XHSpecialActivity extends AppCompatActivity {
}
