/*
 * Turns a server reply into the ad WebView's content. When the activity's config enables it, the
 * JSON reply is parsed and the first entry's HTML is loaded into the view with id cyvivik_adview,
 * with the activity exposed to the page's JavaScript as MyApp. The view is then shown or hidden to
 * match. AdWebViewClient, installed here, hides the view on load errors and sends tapped links
 * through this updater's activity.
 */
package com.cyvivik.base.ui;

import android.view.View;
import android.webkit.WebView;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.ralbedor.iprofapp.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Its activity field is also read by AdWebViewClient to open tapped links.
 */
class AdViewUpdater implements UpdateViewListener {

    final CyvivikBaseActivity activity;

    AdViewUpdater(final CyvivikBaseActivity act) {

        this.activity = act;
    }

    @Override
    public void updateView(final String response, final boolean cache, final int request_code) {

        try {
            // When showDivider is false, nothing is parsed and the WebView keeps its current
            // state.
            if (this.activity.config.showDivider) {

                JSONObject responseObject = new JSONObject(response);
                // getBoolean throws when the key is missing or not a boolean, which lands in the
                // catch below and leaves visibility unchanged.
                Boolean status = responseObject.getBoolean("status");
                final WebView advertWebView = (WebView) activity.findViewById(R.id.cyvivik_adview);
                if (status) {

                    JSONObject result_data = responseObject.getJSONObject("result_data");
                    JSONArray entries = result_data.getJSONArray("");
                    // An empty entries array leaves the view exactly as it was.
                    if (0 < entries.length()) {
                        JSONObject firstEntry = (JSONObject) entries.get(0);
                        advertWebView.getSettings().setDomStorageEnabled(true);
                        advertWebView.getSettings().setJavaScriptEnabled(true);
                        advertWebView.setVisibility(View.GONE); // show
                        // webview
                        // only
                        // when we
                        // get data
                        // from
                        // server
                        advertWebView.addJavascriptInterface(activity, "MyApp");
                        advertWebView.setWebViewClient(new AdWebViewClient(this, advertWebView));
                        // An empty HTML string keeps the view hidden; any other value is loaded
                        // below.
                        if (firstEntry.getString("").isEmpty() || firstEntry.getString("") == null)
                            advertWebView.setVisibility(View.GONE); //
                            // Hide
                            // webview
                            // when
                            // there's
                            // no
                            // data
                            // from
                            // server
                        else {
                            // With a null base URL the HTML loads without an origin, and the view
                            // becomes visible right after the load is requested.
                            advertWebView.loadDataWithBaseURL(null, firstEntry.getString(""), "text/html", "UTF-8", null);
                            advertWebView.setVisibility(View.VISIBLE);
                        }
                    }
                } else
                    advertWebView.setVisibility(View.GONE); // Hide webview
                // when we don't
                // get status
            }
        } catch (Exception e) {
            // Any parse or view failure is only printed, so the ad view keeps whatever visibility
            // it had.
            e.printStackTrace();
        }
    }
}
