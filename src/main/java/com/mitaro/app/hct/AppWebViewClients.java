/*
 * Binds one ProgressDialog, supplied by the caller, to the page lifecycle of whatever WebView uses
 * this client, so the same dialog is shown and dismissed again on every navigation.
 */
package com.mitaro.app.hct;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the given loader while a page loads and dismisses it when the page has loaded.
 */
public class AppWebViewClients extends WebViewClient {
    /**
     * The client never creates this dialog. It only shows and dismisses it, and the caller sets
     * its message.
     */
    private final ProgressDialog loader;

    public AppWebViewClients(ProgressDialog loader) {
        this.loader = loader;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loader.show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loader.dismiss();
    }
}
