package com.cyvivik.schooleraglobal.request;

import android.app.Activity;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.utils.ErrorLogger;

import java.util.HashMap;

/**
 * Fire-and-forget POST. Any exception, such as the application context not being an
 * CyvivikApplication, is only logged and is never thrown to the caller.
 */
public class RequestSender implements UpdateViewListener {


    public void postRequest(final Activity mActivity, final String uri, final HashMap<String, String> params) {
        try {
            ParamStringRequest request = ParamStringRequest.newPostRequest(uri,
                    new RequestCallback(this, mActivity, this, 0), params);

            CyvivikApplication application = (CyvivikApplication) mActivity
                    .getApplicationContext();
            application.getPreferences().addToRequestQueue(request, uri);
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }


    /**
     * Responses are ignored.
     */
    @Override
    public void updateView(String response, boolean isPostRequest, int requestType) {
    }
}
