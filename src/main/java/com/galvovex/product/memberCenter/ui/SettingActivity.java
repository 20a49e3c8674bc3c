package com.galvovex.product.memberCenter.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Settings screen (style 306). Plain for now.
 */
public class SettingActivity extends AppCompatActivity {
}
