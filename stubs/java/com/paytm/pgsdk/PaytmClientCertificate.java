// Stand-in for the Paytm PG SDK: com.paytm.pgsdk.PaytmClientCertificate (optional client
// certificate; the app passes none).
package com.paytm.pgsdk;

public class PaytmClientCertificate {

    public PaytmClientCertificate(String password, String fileName) {
    }
}
