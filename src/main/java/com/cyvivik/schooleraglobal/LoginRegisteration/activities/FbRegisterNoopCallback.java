/*
 * ResponseCallback for RegisterationWithFbActivity whose updateView ignores the result, success
 * flag and request type, so responses routed here change nothing.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.cyvivik.base.network.request.ResponseCallback;

class FbRegisterNoopCallback implements ResponseCallback {
    final RegisterationWithFbActivity activity;

    FbRegisterNoopCallback(RegisterationWithFbActivity owner) {
        this.activity = owner;
    }

    @Override
    public void updateView(String result, boolean success, int requestType) {
    }
}
