// Stand-in for the PayU India SDK: com.payu.india.Tasks.DeleteCardTask. execute(config) asks PayU
// to delete a stored card; no PayU server can be had here, so the answer is empty, handed to the
// listener on the main thread.
package com.payu.india.Tasks;

import android.os.AsyncTask;

import com.payu.india.Interfaces.DeleteCardApiListener;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

public class DeleteCardTask extends AsyncTask<PayuConfig, Void, PayuResponse> {

    private final DeleteCardApiListener listener;

    public DeleteCardTask(DeleteCardApiListener listener) {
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
