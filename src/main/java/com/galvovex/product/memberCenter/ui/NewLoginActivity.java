package com.galvovex.product.memberCenter.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Sign-in screen. Plain for now.
 */
public class NewLoginActivity extends AppCompatActivity {
}
