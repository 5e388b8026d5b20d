/*
 * Builds a Paytm order from a PaytmOrderInfo and fixed merchant settings, then hands it to the
 * Paytm SDK's production service. The call order is fixed: the parameter map becomes a PaytmOrder,
 * the order and the merchant's checksum URLs initialize the service, and only then does the
 * transaction start on the given activity.
 */
package com.cyvivik.schooleraglobal.payments;

import android.app.Activity;

import com.cyvivik.schooleraglobal.payments.listeners.CyvivikPaytmCallback;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a Paytm transaction for an order. The merchant's checksum is generated and verified on
 * the app server; the outcome comes back through the callback.
 */
public class CyvivikPaytmClient {

    /**
     * These settings are the same for every order; only ORDER_ID, CUST_ID, TXN_AMOUNT, EMAIL and
     * MOBILE_NO change from call to call.
     */
    private static final String MERCHANT_ID = "YOUR_PAYTM_MID";
    private static final String CHANNEL_ID = "WAP";
    private static final String INDUSTRY_TYPE_ID = "Retail";
    private static final String WEBSITE = "YOUR_PAYTM_WEBSITE";
    private static final String THEME = "merchant";
    private static final String CHECKSUM_GENERATION_URL = "https://api.coursehub.example/app/webroot/v10/Payments/paytmChecksumGenerate";
    private static final String CHECKSUM_VERIFICATION_URL = "https://api.coursehub.example/app/webroot/v10/Payments/paytmChecksumVerify";

    private CyvivikPaytmClient() {
    }

    public static void placeOrder(Activity activity, PaytmOrderInfo orderInfo, CyvivikPaytmCallback callback) {
        // This is the production service, so every order placed here goes to the gateway's
        // production environment.
        PaytmPGService service = PaytmPGService.getProductionService();
        // The keys are the gateway's parameter names. The amount is passed on as the string
        // PaytmOrderInfo holds, with no formatting here.
        Map<String, String> params = new HashMap<>();
        params.put("ORDER_ID", orderInfo.getOrderId());
        params.put("MID", MERCHANT_ID);
        params.put("CUST_ID", orderInfo.getCustomerId());
        params.put("CHANNEL_ID", CHANNEL_ID);
        params.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        params.put("WEBSITE", WEBSITE);
        params.put("TXN_AMOUNT", orderInfo.getAmount());
        params.put("THEME", THEME);
        params.put("EMAIL", orderInfo.getEmail());
        params.put("MOBILE_NO", orderInfo.getMobileNumber());
        PaytmOrder order = new PaytmOrder(params);
        PaytmMerchant merchant = new PaytmMerchant(CHECKSUM_GENERATION_URL, CHECKSUM_VERIFICATION_URL);
        // initialize must run before startPaymentTransaction. Its third argument is left null.
        service.initialize(order, merchant, null);
        // The method returns before the payment ends; the outcome reaches the callback later.
        service.startPaymentTransaction(activity, false, false, callback);
    }
}
