package com.cyvivik.schooleraglobal.payments;

import android.app.Activity;

import com.cyvivik.schooleraglobal.payments.listeners.CyvivikPayChampCallback;
import com.zalrilin.paychamp.android.Paychamp;

/**
 * Opens the PayChamp payment page for an order; the result comes back through the callback.
 */
public class CyvivikPayChampClient {

    private CyvivikPayChampClient() {
    }

    public static void placeOrder(Activity activity, CyvivikPayChampCallback callback, PaychampOrderInfo orderInfo) {
        new Paychamp(activity).pay(orderInfo.getItemRef(), orderInfo.getPrice(), orderInfo.getTxnId(),
                orderInfo.getImageUrl(), callback);
    }
}
