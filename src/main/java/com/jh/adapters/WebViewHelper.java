package com.jh.adapters;

import android.webkit.WebViewClient;

/**
 * WebView pieces of the adapters that draw a server's HTML creative themselves.
 */
public class WebViewHelper {

    /**
     * The client of an ad's WebView; the adapter overrides shouldOverrideUrlLoading to take the
     * creative's links as clicks.
     */
    public static class AdWebViewClient extends WebViewClient {
    }
}
