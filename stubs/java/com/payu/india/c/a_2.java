// Stand-in for the PayU India SDK: MerchantWebServicePostParams under its obfuscated name
// com.payu.india.c.a_2. a() = getMerchantWebServicePostParams: the web-service post string
// (key, command and hash required).
package com.payu.india.c;

import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PostData;

public class a_2 {

    private final MerchantWebService webService;

    public a_2(MerchantWebService webService) {
        this.webService = webService;
    }

    public PostData a() {
        return PostFields.build(webService.postFields(), "key", "command", "hash");
    }
}
