// Stand-in for andbrickslib's WebViewManager, written from this app's callers.
package com.moral.andbrickslib.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewManager {
    private final WebView mWebView;

    public WebViewManager(WebView webView) {
        mWebView = webView;
    }

    /** Lays pages out to the screen width. */
    public WebViewManager enableAdaptive() {
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        return this;
    }
}
