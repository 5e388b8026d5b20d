/*
 * Lazily created singleton that owns the one Volley RequestQueue, built over a HurlStack given a
 * ServerSetting. Requests get a tag and a 60-second timeout before they are queued. The queue's
 * cache can be cleared or have single entries removed by key, and requests can be cancelled by
 * tag.
 */
package com.cyvivik.base.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

    private Context context;
    private RequestQueue requestQueue;

    private static VolleyManager instance;

    private VolleyManager(Context context) {
        this.context = context;
        requestQueue = Volley.newRequestQueue(this.context, new com.android.volley.toolbox.HurlStack(new ServerSetting()));
    }

    public static VolleyManager getInstance(Context context) {
        // The first caller's context is kept and any later context passed here is ignored.
        if (instance == null)
            instance = new VolleyManager(context);

        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to "VolleyManager", so cancelRequests("VolleyManager")
        // also cancels those requests.
        request.setTag(TextUtils.isEmpty(tag) ? "VolleyManager" : tag);


        // Replaces any retry policy the caller set: an initial timeout of 60000 ms, with Volley's
        // default retry count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    public void clearCache() {
        requestQueue.getCache().clear();
    }

    /**
     * The cast relies on the queue's cache being the DiskBasedCache that Volley.newRequestQueue
     * creates. The key has to match the request's getCacheKey, parameters included.
     */
    public void invalidateCache(String cacheKey) {
        ((DiskBasedCache) requestQueue.getCache()).remove(cacheKey);
    }

    public void removeCacheEntry(String cacheKey) {
        ((DiskBasedCache) requestQueue.getCache()).remove(cacheKey);
    }

    public void cancelRequests(Object TAG) {
        if (requestQueue != null)
            requestQueue.cancelAll(TAG);
    }
}
