// Stand-in for the PayU India SDK: com.payu.india.Extras.PayUChecksum, which hashes a payment or a
// web-service command with the merchant salt (SHA-512 of PayU's pipe-joined fields). Setters:
// a key, b txnid, c amount, d productinfo, e firstname, f email, g..k udf1..udf5, l salt,
// m var1, n command; a() = getHash, a PostData with the hash or the missing field.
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

    public void a(String key) { this.key = key; }

    public void b(String txnId) { this.txnId = txnId; }

    public void c(String amount) { this.amount = amount; }

    public void d(String productInfo) { this.productInfo = productInfo; }

    public void e(String firstName) { this.firstName = firstName; }

    public void f(String email) { this.email = email; }

    public void g(String udf1) { udf[0] = udf1; }

    public void h(String udf2) { udf[1] = udf2; }

    public void i(String udf3) { udf[2] = udf3; }

    public void j(String udf4) { udf[3] = udf4; }

    public void k(String udf5) { udf[4] = udf5; }

    public void l(String salt) { this.salt = salt; }

    public void m(String var1) { this.var1 = var1; }

    public void n(String command) { this.command = command; }

    /** getHash */
    public PostData a() {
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
