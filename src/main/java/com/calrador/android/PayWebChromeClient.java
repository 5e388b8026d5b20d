/*
 * WebView chrome client with default behavior that holds a reference to the payment web screen.
 */
package com.calrador.android;

import android.webkit.WebChromeClient;

class PayWebChromeClient extends WebChromeClient {
    
    final PGWebView webView;
    
    PayWebChromeClient(PGWebView webview) {
        this.webView = webview;
    }
}
