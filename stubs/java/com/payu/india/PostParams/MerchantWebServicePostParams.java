// Stand-in for the PayU India SDK: com.payu.india.PostParams.MerchantWebServicePostParams.
// getMerchantWebServicePostParams: the web-service post string (key, command and hash required).
package com.payu.india.PostParams;

import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PostData;

public class MerchantWebServicePostParams {

    private final MerchantWebService webService;

    public MerchantWebServicePostParams(MerchantWebService webService) {
        this.webService = webService;
    }

    public PostData getMerchantWebServicePostParams() {
        return PostFields.build(webService.postFields(), "key", "command", "hash");
    }
}
