// Stand-in for the PayU India SDK: GetPaymentRelatedDetailsTask under its obfuscated name
// com.payu.india.d.b. execute(config) asks PayU for the stored cards and netbanking options; no
// PayU server can be had here, so the answer holds none, handed to the listener on the main
// thread.
package com.payu.india.d;

import android.os.AsyncTask;

import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.a.a_2;

public class b extends AsyncTask<PayuConfig, Void, PayuResponse> {

    private final a_2 listener;

    public b(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected PayuResponse doInBackground(PayuConfig... configs) {
        return new PayuResponse();
    }

    @Override
    protected void onPostExecute(PayuResponse response) {
        listener.onPaymentRelatedDetailsResponse(response);
    }
}
