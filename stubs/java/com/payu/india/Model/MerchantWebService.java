// Stand-in for the PayU India SDK: com.payu.india.Model.MerchantWebService, a web-service call's
// fields: a command, b key, c hash, d var1, e var2.
package com.payu.india.Model;

import java.util.LinkedHashMap;
import java.util.Map;

public class MerchantWebService {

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

    public void a(String command) { put("command", command); }

    public void b(String key) { put("key", key); }

    public void c(String hash) { put("hash", hash); }

    public void d(String var1) { put("var1", var1); }

    public void e(String var2) { put("var2", var2); }
}
