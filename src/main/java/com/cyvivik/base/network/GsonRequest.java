/*
 * Volley request that sends form parameters and turns the JSON reply into a BaseResponse subclass
 * with Gson, handing it to an ObjectResponseListener. newRequest builds that listener from an
 * activity, view listener and request code, and always uses POST. The parameter map feeds both the
 * request body and the cache key. An optional lifetime replaces caching driven by the server's
 * headers.
 */
package com.cyvivik.base.network;

import android.app.Activity;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.events.response.ObjectViewListener;
import com.cyvivik.base.events.response.ObjectResponseListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.TreeMap;

public class GsonRequest<T extends BaseResponse> extends Request {
    private final ObjectResponseListener listener;
    private Class<T> responseClass;
    private Map<String, String> params;
    /**
     * -1 means the server's cache headers decide; any other value goes to HttpCacheParser as a
     * lifetime in seconds.
     */
    private long cacheTtl = -1;

    public GsonRequest(int method, String url, ObjectResponseListener listener, Map<String, String> params, Class<T> responseClass) {
        // The same listener is also registered with Volley as the error listener.
        super(method, url, listener);

        this.listener = listener;
        this.responseClass = responseClass;
        this.params = params;
    }

    /**
     * Keeps the answer in the cache for the given time, whatever the server's headers say.
     */
    public void setCacheResponseForSeconds(long seconds) {
        // parseNetworkResponse reads this value, so it has to be set before the request is queued.
        this.cacheTtl = seconds;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    public String getCacheKey() {
        // Parameters are added so that posts to one URL with different bodies are cached apart.
        // TreeMap sorts the entries by key, so {b=2, a=1} and {a=1, b=2} both give "#{a=1, b=2}".
        String key = super.getCacheKey();
        if (params == null || params.isEmpty()) {
            return key;
        }
        return key + "#" + new TreeMap<String, String>(params).toString();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void deliverResponse(Object response) {
        // Volley hands back the result that parseNetworkResponse produced, which is a T, so the
        // cast holds.
        deliverToListener((T) response);
    }

    protected void deliverToListener(T response) {
        listener.handleResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        String jsonObjStr = null;

        try {
            // Decodes the body with the charset named in the headers; if that name is unsupported,
            // it falls back to the platform default.
            jsonObjStr = new String(networkResponse.data, HttpHeaderParser.parseCharset(networkResponse.headers));
        } catch (UnsupportedEncodingException e) {
            jsonObjStr = new String(networkResponse.data);
        }

        Gson gson = new Gson();
        // Gson returns null for an empty body and throws JsonSyntaxException on malformed JSON,
        // which is not caught here.
        T response = gson.fromJson(jsonObjStr, responseClass);

        return cacheTtl == -1 ?
                Response.success(response, HttpHeaderParser.parseCacheHeaders(networkResponse)):
                Response.success(response, HttpCacheParser.parseIgnoreCacheHeaders(networkResponse, cacheTtl));
    }

    public static <T extends BaseResponse> GsonRequest<T> newRequest(
            Activity activity,
            String requestUrl,
            Map<String, String> params,
            Class<T> responseClass,
            ObjectViewListener viewListener,
            int requestCode) {

        @SuppressWarnings({"unchecked", "rawtypes"})
        ObjectResponseListener<T> listener = new ObjectResponseListener(activity, viewListener, requestCode, responseClass);
        return new GsonRequest<T>(Method.POST, requestUrl, listener, params, responseClass);
    }

}
