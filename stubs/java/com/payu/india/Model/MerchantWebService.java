// Stand-in for the PayU India SDK: com.payu.india.Model.MerchantWebService, a web-service call's
// fields (command, key, hash, var1, var2).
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

    public void setCommand(String command) { put("command", command); }

    public void setKey(String key) { put("key", key); }

    public void setHash(String hash) { put("hash", hash); }

    public void setVar1(String var1) { put("var1", var1); }

    public void setVar2(String var2) { put("var2", var2); }
}
