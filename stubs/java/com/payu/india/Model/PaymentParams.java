// Stand-in for the PayU India SDK: com.payu.india.Model.PaymentParams, the fields of a payment
// post, kept under PayU's post names. Obfuscated members as the app calls them:
// setters a(String) key, b txnid, c amount, d productinfo, e firstname, f email, g surl, h furl,
// i hash, j phone, k..o udf1..udf5, p user_credentials, q card number, r cvv, s expiry month,
// t expiry year, u name on card, v card name, w stored card token, x bank code,
// a(int) store card; getters a() key, b() txnid, c() amount, d() productinfo, e() firstname,
// f() email, j() offer key, s()..w() udf1..udf5, L() user_credentials.
package com.payu.india.Model;

import java.util.LinkedHashMap;
import java.util.Map;

public class PaymentParams {

    private final Map<String, String> fields = new LinkedHashMap<String, String>();

    private void put(String name, String value) {
        if (value == null) {
            fields.remove(name);
        } else {
            fields.put(name, value);
        }
    }

    /** The fields set so far, under PayU's post names. */
    public Map<String, String> postFields() {
        return new LinkedHashMap<String, String>(fields);
    }

    public void a(String key) { put("key", key); }

    public void b(String txnId) { put("txnid", txnId); }

    public void c(String amount) { put("amount", amount); }

    public void d(String productInfo) { put("productinfo", productInfo); }

    public void e(String firstName) { put("firstname", firstName); }

    public void f(String email) { put("email", email); }

    public void g(String surl) { put("surl", surl); }

    public void h(String furl) { put("furl", furl); }

    public void i(String hash) { put("hash", hash); }

    public void j(String phone) { put("phone", phone); }

    public void k(String udf1) { put("udf1", udf1); }

    public void l(String udf2) { put("udf2", udf2); }

    public void m(String udf3) { put("udf3", udf3); }

    public void n(String udf4) { put("udf4", udf4); }

    public void o(String udf5) { put("udf5", udf5); }

    public void p(String userCredentials) { put("user_credentials", userCredentials); }

    public void q(String cardNumber) { put("ccnum", cardNumber); }

    public void r(String cvv) { put("ccvv", cvv); }

    public void s(String expiryMonth) { put("ccexpmon", expiryMonth); }

    public void t(String expiryYear) { put("ccexpyr", expiryYear); }

    public void u(String nameOnCard) { put("ccname", nameOnCard); }

    public void v(String cardName) { put("card_name", cardName); }

    public void w(String cardToken) { put("store_card_token", cardToken); }

    public void x(String bankCode) { put("bankcode", bankCode); }

    /** setStoreCard: 1 stores the card with PayU. */
    public void a(int storeCard) { put("store_card", String.valueOf(storeCard)); }

    public String a() { return fields.get("key"); }

    public String b() { return fields.get("txnid"); }

    public String c() { return fields.get("amount"); }

    public String d() { return fields.get("productinfo"); }

    public String e() { return fields.get("firstname"); }

    public String f() { return fields.get("email"); }

    /** getOfferKey */
    public String j() { return fields.get("offer_key"); }

    public String s() { return fields.get("udf1"); }

    public String t() { return fields.get("udf2"); }

    public String u() { return fields.get("udf3"); }

    public String v() { return fields.get("udf4"); }

    public String w() { return fields.get("udf5"); }

    /** getUserCredentials */
    public String L() { return fields.get("user_credentials"); }
}
