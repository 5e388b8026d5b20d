// Stand-in for the PayU India SDK: com.payu.india.PostParams.PaymentPostParams.
// getPaymentPostParams: the payment post string for the given mode (CC, NB, PAYU_MONEY),
// with the fields that mode requires. Building the post pays nothing.
package com.payu.india.PostParams;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;

import java.util.Map;

public class PaymentPostParams {

    private final PaymentParams params;
    private final String paymentMode;

    public PaymentPostParams(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    public PostData getPaymentPostParams() {
        Map<String, String> fields = params.postFields();
        PostData base = PostFields.build(fields, "key", "txnid", "amount", "productinfo", "firstname",
                "email", "surl", "furl", "hash");
        if (base.getCode() != PostData.SUCCESS) {
            return base;
        }
        if ("CC".equals(paymentMode)) {
            fields.put("pg", "CC");
            fields.put("bankcode", "CC");
            if (fields.containsKey("store_card_token")) {
                return PostFields.build(fields, "store_card_token");
            }
            // Only presence is checked here, while the PayU SDK also validates the card number and
            // expiry.
            return PostFields.build(fields, "ccnum", "ccexpmon", "ccexpyr");
        }
        if ("NB".equals(paymentMode)) {
            fields.put("pg", "NB");
            return PostFields.build(fields, "bankcode");
        }
        if ("PAYU_MONEY".equals(paymentMode)) {
            fields.put("pg", "WALLET");
            fields.put("bankcode", "payuw");
            return PostFields.build(fields);
        }
        // Any other mode is refused here, though the SDK also builds posts for modes such as DC
        // and EMI.
        return new PostData(PostData.ERROR, "Invalid payment mode " + paymentMode);
    }
}
