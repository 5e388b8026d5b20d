// Stand-in for the PayU India SDK: com.payu.india.Extras.PayUChecksum, which hashes a payment or a
// web-service command with the merchant salt (SHA-512 of PayU's pipe-joined fields). getHash gives
// a PostData with the hash or the missing field.
package com.payu.india.Extras;

import com.payu.india.Model.PostData;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class PayUChecksum {

    private String key;
    private String txnId;
    private String amount;
    private String productInfo;
    private String firstName;
    private String email;
    private final String[] udf = new String[5];
    private String salt;
    private String var1;
    private String command;

    public void setKey(String key) { this.key = key; }

    public void setTxnid(String txnId) { this.txnId = txnId; }

    public void setAmount(String amount) { this.amount = amount; }

    public void setProductinfo(String productInfo) { this.productInfo = productInfo; }

    public void setFirstname(String firstName) { this.firstName = firstName; }

    public void setEmail(String email) { this.email = email; }

    public void setUdf1(String udf1) { udf[0] = udf1; }

    public void setUdf2(String udf2) { udf[1] = udf2; }

    public void setUdf3(String udf3) { udf[2] = udf3; }

    public void setUdf4(String udf4) { udf[3] = udf4; }

    public void setUdf5(String udf5) { udf[4] = udf5; }

    public void setSalt(String salt) { this.salt = salt; }

    public void setVar1(String var1) { this.var1 = var1; }

    public void setCommand(String command) { this.command = command; }

    public PostData getHash() {
        if (key == null) {
            return missing("key");
        }
        if (salt == null) {
            return missing("salt");
        }
        StringBuilder text = new StringBuilder(key).append('|');
        if (command != null) {
            if (var1 == null) {
                return missing("var1");
            }
            text.append(command).append('|').append(var1).append('|');
        } else {
            String[] required = {txnId, amount, productInfo, firstName, email};
            String[] names = {"txnid", "amount", "productinfo", "firstname", "email"};
            for (int i = 0; i < required.length; i++) {
                if (required[i] == null) {
                    return missing(names[i]);
                }
                text.append(required[i]).append('|');
            }
            for (String u : udf) {
                text.append(u == null ? "" : u).append('|');
            }
            text.append("|||||");
        }
        text.append(salt);
        return new PostData(PostData.SUCCESS, sha512(text.toString()));
    }

    private static PostData missing(String field) {
        return new PostData(PostData.ERROR, "Mandatory param " + field + " is missing");
    }

    private static String sha512(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
