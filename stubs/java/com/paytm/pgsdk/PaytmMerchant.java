// Stand-in for the Paytm PG SDK: com.paytm.pgsdk.PaytmMerchant, the merchant's checksum
// generation and verification URLs.
package com.paytm.pgsdk;

public class PaytmMerchant {

    public PaytmMerchant(String checksumGenerationURL, String checksumValidationURL) {
    }
}
