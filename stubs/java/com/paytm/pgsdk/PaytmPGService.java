// Stand-in for the Paytm PG SDK: com.paytm.pgsdk.PaytmPGService. Billing stand-in that answers
// unpaid: startPaymentTransaction never reaches Paytm and always reports, on the main thread,
// onTransactionFailure with a response whose STATUS is TXN_FAILURE (MID, ORDERID and TXNAMOUNT
// from the order, a TXNID of this attempt), as a gateway's failure answer carries them, so the
// app's failure path runs. Nothing here can report a payment as made.
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class PaytmPGService {

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    public synchronized void initialize(PaytmOrder order, PaytmMerchant merchant, PaytmClientCertificate certificate) {
        this.order = order;
    }

    public synchronized void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParametersToPGServer, final PaytmPaymentTransactionCallback callback) {
        final Bundle response = new Bundle();
        response.putString("STATUS", "TXN_FAILURE");
        response.putString("RESPCODE", "227");
        response.putString("RESPMSG", "Payment gateway not available");
        if (order != null) {
            response.putString("MID", order.getRequestParamMap().get("MID"));
            response.putString("ORDERID", order.getRequestParamMap().get("ORDER_ID"));
            response.putString("TXNID", "STANDIN" + System.currentTimeMillis());
            response.putString("TXNAMOUNT", order.getRequestParamMap().get("TXN_AMOUNT"));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onTransactionFailure("Payment gateway not available", response);
            }
        });
    }
}
