package com.galvovex.product.zxing;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the camera QR code scanner (style 305): a plain screen that scans nothing.
 */
public class MipcaActivityCapture extends AppCompatActivity {
}
