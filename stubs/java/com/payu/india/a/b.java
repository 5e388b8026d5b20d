// Stand-in for the PayU India SDK: DeleteCardApiListener under its obfuscated name
// com.payu.india.a.b.
package com.payu.india.a;

import com.payu.india.Model.PayuResponse;

public interface b {
    void onDeleteCardApiResponse(PayuResponse payuResponse);
}
