/*
 * Handles navigation inside the web ad: any link the WebView would load is passed to
 * NativeAdController.openAdLink instead, and a load error hides the controller's adView. It keeps
 * the controller to reach its activity and adView.
 */
package com.cyvivik.schooleraglobal.nativeads.controllers;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvivik.base.utils.ErrorLogger;

class AdWebViewClient extends WebViewClient {
    final NativeAdController adController;

    AdWebViewClient(NativeAdController nativeAdController) {

        adController = nativeAdController;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {

            NativeAdController.openAdLink(adController.activity, url);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {

        adController.adView.setVisibility(View.GONE);
    }
}
