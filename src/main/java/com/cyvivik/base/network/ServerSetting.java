package com.cyvivik.base.network;

import com.android.volley.toolbox.HurlStack;

/**
 * Points every request of the app at one server when the system property {@code app.server}
 * (for example {@code http://127.0.0.1:8099}) is set: the scheme, host and port of each URL are
 * swapped for it, path and query stay. Without the property every URL stays as written.
 * Volley's queue uses it as its {@link HurlStack.UrlRewriter}; code that opens URLs itself calls
 * {@link #rewrite(String)}.
 */
public class ServerSetting implements HurlStack.UrlRewriter {

    public static String rewrite(String url) {
        String server = System.getProperty("app.server");
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        int scheme = url.indexOf("://");
        if (scheme < 0) {
            return url;
        }
        int rest = scheme + 3;
        while (rest < url.length() && "/?#".indexOf(url.charAt(rest)) < 0) {
            rest++;
        }
        return server.trim().replaceAll("/+$", "") + url.substring(rest);
    }

    @Override
    public String rewriteUrl(String originalUrl) {
        return rewrite(originalUrl);
    }
}
