/*
 * Handles the ad WebView's events. A load error hides the view, and each URL the page tries to
 * open goes to NativeAdController.openAdLink with the owning activity instead of loading inside
 * the view.
 */
package com.cyvivik.base.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvivik.schooleraglobal.nativeads.controllers.NativeAdController;

class AdWebViewClient extends WebViewClient {

    final AdViewUpdater owner;
    final WebView webView;

    AdWebViewClient(AdViewUpdater owner, WebView webView) {
        this.owner = owner;
        this.webView = webView;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        NativeAdController.openAdLink(owner.activity, url);
        // Returning true tells the WebView the URL was handled, so it does not navigate itself.
        return true;
    }

}
