package com.cyvivik.base.network.request;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;

/**
 * Response listener for a request sent from an activity; passes bodies to its ResponseCallback
 * under the given request type.
 */
public class ApiRequest extends StringResponseListener {

    public ApiRequest(Activity activity, ResponseCallback callback, int requestType) {
        super(activity, callback, requestType);
    }
}
