// Stand-in for the PayU India SDK: com.payu.india.Model.PaymentParams, the fields of a payment
// post, kept under PayU's post names.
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

    public void setKey(String key) { put("key", key); }

    public void setTxnId(String txnId) { put("txnid", txnId); }

    public void setAmount(String amount) { put("amount", amount); }

    public void setProductInfo(String productInfo) { put("productinfo", productInfo); }

    public void setFirstName(String firstName) { put("firstname", firstName); }

    public void setEmail(String email) { put("email", email); }

    public void setSurl(String surl) { put("surl", surl); }

    public void setFurl(String furl) { put("furl", furl); }

    public void setHash(String hash) { put("hash", hash); }

    public void setPhone(String phone) { put("phone", phone); }

    public void setUdf1(String udf1) { put("udf1", udf1); }

    public void setUdf2(String udf2) { put("udf2", udf2); }

    public void setUdf3(String udf3) { put("udf3", udf3); }

    public void setUdf4(String udf4) { put("udf4", udf4); }

    public void setUdf5(String udf5) { put("udf5", udf5); }

    public void setUserCredentials(String userCredentials) { put("user_credentials", userCredentials); }

    public void setCardNumber(String cardNumber) { put("ccnum", cardNumber); }

    public void setCvv(String cvv) { put("ccvv", cvv); }

    public void setExpiryMonth(String expiryMonth) { put("ccexpmon", expiryMonth); }

    public void setExpiryYear(String expiryYear) { put("ccexpyr", expiryYear); }

    public void setNameOnCard(String nameOnCard) { put("ccname", nameOnCard); }

    public void setCardName(String cardName) { put("card_name", cardName); }

    public void setCardToken(String cardToken) { put("store_card_token", cardToken); }

    public void setBankCode(String bankCode) { put("bankcode", bankCode); }

    /** 1 stores the card with PayU. */
    public void setStoreCard(int storeCard) { put("store_card", String.valueOf(storeCard)); }

    public String getKey() { return fields.get("key"); }

    public String getTxnId() { return fields.get("txnid"); }

    public String getAmount() { return fields.get("amount"); }

    public String getProductInfo() { return fields.get("productinfo"); }

    public String getFirstName() { return fields.get("firstname"); }

    public String getEmail() { return fields.get("email"); }

    /**
     * Always null in this stub, since no setter here stores offer_key; the SDK's PaymentParams
     * gives the key set with setOfferKey.
     */
    public String getOfferKey() { return fields.get("offer_key"); }

    public String getUdf1() { return fields.get("udf1"); }

    public String getUdf2() { return fields.get("udf2"); }

    public String getUdf3() { return fields.get("udf3"); }

    public String getUdf4() { return fields.get("udf4"); }

    public String getUdf5() { return fields.get("udf5"); }

    public String getUserCredentials() { return fields.get("user_credentials"); }
}
