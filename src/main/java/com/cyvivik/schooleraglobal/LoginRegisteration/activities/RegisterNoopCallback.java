/*
 * UpdateViewListener whose updateView does nothing. Any response routed to it, including a
 * failure, is dropped, and no progress dialog is dismissed.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import com.cyvivik.base.events.response.UpdateViewListener;

class RegisterNoopCallback implements UpdateViewListener {
    final RegisterationActivityFlow_B activity;

    RegisterNoopCallback(RegisterationActivityFlow_B owner) {
        this.activity = owner;
    }

    public void updateView(String response, boolean success, int requestId) {
    }
}
