// Stand-in for the PayU India SDK: com.payu.india.Interfaces.DeleteCardApiListener.
package com.payu.india.Interfaces;

import com.payu.india.Model.PayuResponse;

public interface DeleteCardApiListener {
    void onDeleteCardApiResponse(PayuResponse payuResponse);
}
