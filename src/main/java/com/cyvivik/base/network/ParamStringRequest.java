/*
 * StringRequest with form parameters and an optional fixed cache lifetime. Instances come only
 * from the factories: POST with parameters, or GET without. The one listener serves as both the
 * success and the error listener.
 */
package com.cyvivik.base.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.cyvivik.base.events.response.StringResponseListener;

import java.util.Map;

public class ParamStringRequest extends StringRequest {
    private Map<String, String> params;
    /**
     * -1 honours the server's cache headers; any other value is the time in seconds the answer
     * stays cached.
     */
    private long cacheTtl = -1;

    private ParamStringRequest(int method, String url, StringResponseListener listener, Map<String, String> params) {
        super(method, url, listener, listener);

        this.params = params;
    }

    public static ParamStringRequest newPostRequest(String url, StringResponseListener listener, Map<String, String> params) {
        return new ParamStringRequest(Method.POST, url, listener, params);
    }

    public static ParamStringRequest newGetRequest(String url, StringResponseListener listener) {
        return new ParamStringRequest(Method.GET, url, listener, null);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getCacheKey() {
        // Appends the map's toString, so a GET key ends in "null". Entry order follows the map's
        // own iteration, so equal maps of different types may give different keys.
        return super.getCacheKey() + this.params;
    }

    public void setCacheResponseForSeconds(long seconds) {
        this.cacheTtl = seconds;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Response<String> parsed = super.parseNetworkResponse(response);
        // Failed parses and the default -1 keep Volley's header-based cache entry. Otherwise the
        // same text is returned with an entry from HttpCacheParser that lasts cacheTtl seconds,
        // for example 300 for five minutes.
        if (cacheTtl == -1 || !parsed.isSuccess()) {
            return parsed;
        }
        return Response.success(parsed.result, HttpCacheParser.parseIgnoreCacheHeaders(response, cacheTtl));
    }
}
