// Stand-in for the PayU India SDK: com.payu.india.Tasks.GetPaymentRelatedDetailsTask.
// execute(config) posts the config's web-service post string to PayU's web service (ServerSetting
// points it at the server stand-in) and hands the netbanking options it answers to the listener
// on the main thread. Stored cards are not read: card storage is PayU's and none is kept here.
// When PayU can't be reached the answer holds no options.
package com.payu.india.Tasks;

import android.os.AsyncTask;

import com.cyvivik.base.network.ServerSetting;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public class GetPaymentRelatedDetailsTask extends AsyncTask<PayuConfig, Void, PayuResponse> {

    private static final String WEB_SERVICE_URL = "https://info.payu.in/merchant/postservice.php?form=2";

    private final PaymentRelatedDetailsListener listener;

    public GetPaymentRelatedDetailsTask(PaymentRelatedDetailsListener listener) {
        this.listener = listener;
    }

    @Override
    protected PayuResponse doInBackground(PayuConfig... configs) {
        PayuResponse response = new PayuResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite(WEB_SERVICE_URL)).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(configs[0].getData().getBytes(StandardCharsets.UTF_8));
            }
            JSONObject answer = new JSONObject(read(connection.getInputStream()));
            JSONObject netbanking = answer.optJSONObject("netbanking");
            if (netbanking != null) {
                ArrayList<PaymentDetails> banks = new ArrayList<PaymentDetails>();
                for (Iterator<String> codes = netbanking.keys(); codes.hasNext(); ) {
                    String code = codes.next();
                    banks.add(new PaymentDetails(netbanking.getJSONObject(code).getString("title"), code));
                }
                response.setNetBanks(banks);
            }
        } catch (IOException | JSONException e) {
            // PayU not reached or an answer it can't read: no options
        }
        return response;
    }

    private static String read(InputStream in) throws IOException {
        try (InputStream body = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = body.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    @Override
    protected void onPostExecute(PayuResponse response) {
        listener.onPaymentRelatedDetailsResponse(response);
    }
}
