package com.galvovex.product.digital.epaper.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * 电子报 screen (style 102). Plain for now.
 */
public class EpapaerActivity extends AppCompatActivity {
}
