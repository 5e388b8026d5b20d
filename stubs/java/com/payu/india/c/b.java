// Stand-in for the PayU India SDK: PaymentPostParams under its obfuscated name com.payu.india.c.b.
// a() = getPaymentPostParams: the payment post string for the given mode (CC, NB, PAYU_MONEY),
// with the fields that mode requires. Building the post pays nothing.
package com.payu.india.c;

import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PostData;

import java.util.Map;

public class b {

    private final PaymentParams params;
    private final String paymentMode;

    public b(PaymentParams params, String paymentMode) {
        this.params = params;
        this.paymentMode = paymentMode;
    }

    public PostData a() {
        Map<String, String> fields = params.postFields();
        PostData base = PostFields.build(fields, "key", "txnid", "amount", "productinfo", "firstname",
                "email", "surl", "furl", "hash");
        if (base.b() != PostData.SUCCESS) {
            return base;
        }
        if ("CC".equals(paymentMode)) {
            fields.put("pg", "CC");
            fields.put("bankcode", "CC");
            if (fields.containsKey("store_card_token")) {
                return PostFields.build(fields, "store_card_token");
            }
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
        return new PostData(PostData.ERROR, "Invalid payment mode " + paymentMode);
    }
}
