/*
 * ResponseCallback for RegisterationWith_GPlus whose updateView is empty, so every response passed
 * to it is dropped.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.cyvivik.base.network.request.ResponseCallback;

class GPlusNoopCallback implements ResponseCallback {
    final RegisterationWith_GPlus activity;

    GPlusNoopCallback(RegisterationWith_GPlus owner) {
        this.activity = owner;
    }

    @Override
    public void updateView(String result, boolean success, int requestType) {
    }
}
