package com.galvovex.product.zxing;

import android.support.v7.app.AppCompatActivity;

/**
 * QR code scanner screen (style 305). Plain for now.
 */
public class MipcaActivityCapture extends AppCompatActivity {
}
