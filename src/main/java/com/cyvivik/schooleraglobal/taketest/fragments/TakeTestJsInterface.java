/*
 * Exposes two methods to JavaScript in a WebView. One forwards a chosen option to the fragment;
 * the other toggles the current question's review-later mark and redraws the views.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cyvivik.schooleraglobal.taketest.models.TestDetailModel;

public class TakeTestJsInterface {
    final TakeTestFragment fragment;
    Context context;

    TakeTestJsInterface(TakeTestFragment thisFragment, Context context) {
        fragment = thisFragment;
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(String option) {
        fragment.selectOption(option);
    }

    @JavascriptInterface
    public void reviewLater() {
        try {
            // currentPage is one-based, so page 1 maps to index 0; an out-of-range page throws,
            // and the exception is only printed.
            TestDetailModel model = fragment.testDetails.get(fragment.currentPage - 1);
            model.setReviewLater(!model.isReviewLater());
            fragment.testDetails.set(fragment.currentPage - 1, model);
            fragment.refreshViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
