// Stand-in for the PayU India SDK: DeleteCardTask under its obfuscated name com.payu.india.d.a_2.
// execute(config) asks PayU to delete a stored card; no PayU server can be had here, so the answer
// is empty, handed to the listener on the main thread.
package com.payu.india.d;

import android.os.AsyncTask;

import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;
import com.payu.india.a.b;

public class a_2 extends AsyncTask<PayuConfig, Void, PayuResponse> {

    private final b listener;

    public a_2(b listener) {
        this.listener = listener;
    }

    @Override
    protected PayuResponse doInBackground(PayuConfig... configs) {
        return new PayuResponse();
    }

    @Override
    protected void onPostExecute(PayuResponse response) {
        listener.onDeleteCardApiResponse(response);
    }
}
