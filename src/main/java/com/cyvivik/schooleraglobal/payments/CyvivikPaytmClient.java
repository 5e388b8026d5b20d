package com.cyvivik.schooleraglobal.payments;

import android.app.Activity;

import com.cyvivik.schooleraglobal.payments.listeners.CyvivikPaytmCallback;
import com.paytm.pgsdk.PaytmMerchant;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;

/**
 * Starts a Paytm transaction for an order. The merchant's checksum is generated and verified on
 * the app server; the outcome comes back through the callback.
 */
public class CyvivikPaytmClient {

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
        PaytmPGService service = PaytmPGService.getProductionService();
        PaytmOrder order = new PaytmOrder(orderInfo.getOrderId(), orderInfo.getCustomerId(), orderInfo.getAmount(),
                orderInfo.getEmail(), orderInfo.getMobileNumber());
        PaytmMerchant merchant = new PaytmMerchant(MERCHANT_ID, CHANNEL_ID, INDUSTRY_TYPE_ID, WEBSITE, THEME,
                CHECKSUM_GENERATION_URL, CHECKSUM_VERIFICATION_URL);
        service.initialize(order, merchant, null);
        service.startPaymentTransaction(activity, false, false, callback);
    }
}
