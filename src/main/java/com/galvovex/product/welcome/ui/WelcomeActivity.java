package com.galvovex.product.welcome.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Start screen of the app. Plain for now.
 */
public class WelcomeActivity extends AppCompatActivity {
}
