/*
 * Response listener for ad statistics posts; it passes activity, view listener and request type to
 * StringResponseListener and keeps the NativeAdController that created it.
 */
package com.cyvivik.schooleraglobal.nativeads.controllers;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class AdStatCallback extends StringResponseListener {
    final NativeAdController adController;

    AdStatCallback(NativeAdController nativeAdController, Activity activity,
                   UpdateViewListener viewupdate, int reqType) {
        super(activity, viewupdate, reqType);
        adController = nativeAdController;
    }
}
