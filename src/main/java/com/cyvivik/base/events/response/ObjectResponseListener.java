/*
 * Turns Volley callbacks into ObjectViewListener updates for one request type. Successful
 * responses are cast to the response type and passed on with success true, except when the error
 * code is 103. Network errors become a new instance of responseClass with status false and a
 * message chosen from the exception type.
 */
package com.cyvivik.base.events.response;

import android.app.Activity;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ErrorMessages;

import java.io.IOException;
import java.net.SocketException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

public class ObjectResponseListener<T extends BaseResponse> implements ErrorListener, Listener {

    private ObjectViewListener listener;
    private int reqType;
    private Class<T> responseClass;
    private Activity activity;


    public ObjectResponseListener(Activity activity, ObjectViewListener listener, int reqType, Class<T> responseClass) {
        this.reqType = reqType;
        this.listener = listener;
        this.activity = activity;
        this.responseClass = responseClass;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        listener.updateObjectView(createErrorResponse(error), false, reqType);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((T)response);
    }

    /**
     * responseClass needs an accessible no-argument constructor; otherwise the failure is printed,
     * null is returned and the listener receives null. SocketException is a subclass of
     * IOException, so it is tested first to get the timeout message.
     */
    private <T extends BaseResponse> T createErrorResponse(Exception exception) {
        try {
            BaseResponse response = responseClass.newInstance();
            response.setStatus(false);

            if (exception instanceof URISyntaxException) {
                response.setMessage("Request URL is not valid.");
            } else if (exception instanceof UnknownHostException) {
                response.setMessage("No host server found for requested URL.");
            } else if ((exception instanceof SocketException || exception instanceof TimeoutError)) {
                response.setMessage("Request timed-out while waiting for server response.");
            } else if (exception instanceof IOException) {
                response.setMessage("Some error occured while connecting to server. Please try again.");
            } else {
                response.setMessage(ErrorMessages.defaultErrorMessage);
            }

            return (T) response;
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A null response throws in getError_code; the exception is caught and the listener gets the
     * response with success false. If updateObjectView itself throws, the listener is called a
     * second time with false.
     */
    public void handleResponse(T response) {
        try {

                if (response.getError_code() == 103) {
                    // Invalid session token: the view is not updated.
                } else {
                    listener.updateObjectView(response, true, reqType);
                }
        } catch (Exception e) {
            e.printStackTrace();
            listener.updateObjectView(response, false, reqType);
        }
    }
}
