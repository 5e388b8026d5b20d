/*
 * Starts the result activity whose class name arrives in the launching intent's "redirecturl"
 * extra. It passes along the order id, the amount and the status given to the constructor, then
 * closes DirectPayActivity. As a Runnable it can be posted to run on a chosen thread.
 */
package com.calrador.android;

import android.content.Intent;

/**
 * Runner that starts the result activity named in the launching intent and closes this one
 */
class PaymentResultRedirect implements Runnable {
    final DirectPayActivity activity;
    private final String statusCode;
    private final String statusMessage;

    PaymentResultRedirect(DirectPayActivity directPayActivity, String statusCode, String statusMessage) {
        this.activity = directPayActivity;
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
    }

    @Override
    public void run() {
        String className = this.activity.getIntent().getStringExtra("redirecturl");
        Intent directPayIntent = new Intent();
        directPayIntent.putExtra(
                "orderid",
                this.activity.getIntent().getStringExtra("orderid"));
        directPayIntent.putExtra("statuscode", this.statusCode);
        directPayIntent.putExtra("statusmessage", this.statusMessage);
        directPayIntent.putExtra("amount",
                this.activity.getIntent().getStringExtra("amount"));
        // The class is resolved inside this app's own package, so the extra must hold a fully
        // qualified class name from this app.
        directPayIntent.setClassName(this.activity.getApplicationContext().getPackageName(), className);
        this.activity.startActivity(directPayIntent);
        // Finishing after the start removes the payment screen from the back stack.
        this.activity.finish();
    }
}
