/*
 * A screen that is nothing but a WebView, loading the "URL" extra of the intent that started it.
 */
package com.galvovex.product.newsdetail;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web page of a link (extra "URL").
 */
public class LinkWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        // The view is set as content before loading, and the default WebViewClient keeps followed
        // links inside it.
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }
}
