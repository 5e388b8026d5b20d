// Stand-in for the PayU India SDK: PaymentRelatedDetailsListener under its obfuscated name
// com.payu.india.a.a_2.
package com.payu.india.a;

import com.payu.india.Model.PayuResponse;

public interface a_2 {
    void onPaymentRelatedDetailsResponse(PayuResponse payuResponse);
}
