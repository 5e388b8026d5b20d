package com.cyvivik.base.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * Builds a cache entry that ignores the server's cache headers and keeps the answer for a fixed
 * time instead.
 */
public class HttpCacheParser {

    /**
     * The entry is fresh, and then expires, ttlSeconds after now.
     */
    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response, long ttlSeconds) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = 0;
        String headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        long expiry = now + ttlSeconds * 1000;

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = expiry;
        entry.ttl = expiry;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }
}
