// Stand-in for the Paytm PG SDK: com.paytm.pgsdk.PaytmOrder, the order's request parameters.
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    private final Map<String, String> requestParamMap;

    public PaytmOrder(Map<String, String> requestParamMap) {
        this.requestParamMap = requestParamMap != null ? new HashMap<String, String>(requestParamMap)
                : new HashMap<String, String>();
    }

    Map<String, String> getRequestParamMap() {
        return requestParamMap;
    }
}
