/*
 * Loads the lowercase "url" argument into a WebView built in code. Only the key differs from the
 * other web column fragment.
 */
package com.galvovex.product.home.ui.newsFragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Welfare web column (argument "url").
 */
public class WelfareWebViewFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // With a default WebViewClient set, navigation inside the page stays in this view rather
        // than opening a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
