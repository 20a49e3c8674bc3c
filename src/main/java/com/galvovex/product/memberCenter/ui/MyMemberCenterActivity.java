package com.galvovex.product.memberCenter.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Member center screen. Plain for now.
 */
public class MyMemberCenterActivity extends AppCompatActivity {
}
