package com.cyvivik.standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's servers (node.learnsite.example:3000, live.tutorsite.example,
 * web.learnsite.example, api.example, the payment hosts, Google Places web API, ...): one plain
 * HTTP server on 127.0.0.1 that answers by path alone, whatever the host, with JSON in the shape
 * the app's model classes parse. Answers come from the data files in stubs/server/data and from
 * what the app posted earlier (kept in memory). Point the app at it with the system property
 * app.server=http://127.0.0.1:PORT (see com.cyvivik.base.network.ServerSetting).
 */
public final class StandInServer {

    /** A request handler; returns a JsonElement, a {@link Raw} body, or null (404). */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer (web page, image). */
    static final class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Raw html(String html) {
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private static HttpServer server;
    private static Store store;
    private static final Map<String, Handler> ROUTES = new HashMap<>();

    private StandInServer() {
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = a free port) and returns the bound port. The data
     * folder is the system property standin.data, else stubs/server/data under the working folder.
     */
    public static synchronized int start(int port) throws IOException {
        if (server != null) {
            return server.getAddress().getPort();
        }
        store = new Store(Store.dataDir());
        ROUTES.clear();
        UserApi.register(store);
        CourseApi.register(store);
        TestApi.register(store);
        TutorApi.register(store);
        MessageApi.register(store);
        ShopApi.register(store);
        MiscApi.register(store);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        server.createContext("/", StandInServer::serve);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        int bound = server.getAddress().getPort();
        log("listening on http://127.0.0.1:" + bound + " (data " + store.dir + ")");
        return bound;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The one-time password last sent to a mobile number or user id (what the SMS would carry). */
    public static String otpFor(String mobileOrUserId) {
        return store == null ? null : store.otps.get(mobileOrUserId);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        start(port);
        log("set -Dapp.server=http://127.0.0.1:" + server.getAddress().getPort() + " on the app; Ctrl-C stops");
    }

    static void route(Handler h, String... keys) {
        for (String k : keys) {
            ROUTES.put(normalize(k), h);
        }
    }

    static void log(String s) {
        System.out.println("[standin] " + s);
    }

    /** Lower-cased path without the version prefixes, doubled slashes, stray backticks or trailing slash. */
    static String normalize(String path) {
        String p = path.replace("`", "").replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
        p = p.replaceAll("^/+", "").replaceAll("/+$", "");
        for (String prefix : new String[]{"app/webroot/v10/", "2_6/"}) {
            if (p.startsWith(prefix)) {
                p = p.substring(prefix.length());
            }
        }
        return p;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Object answer;
        int code = 200;
        Req req = null;
        try {
            req = Req.read(ex);
            String host = ex.getRequestHeaders().getFirst("Host");
            req.base = "http://" + (host != null ? host : "127.0.0.1:" + server.getAddress().getPort());
            String key = req.key;
            Handler h = ROUTES.get(key);
            List<String> rest = new ArrayList<>();
            while (h == null && key.contains("/")) {
                rest.add(0, key.substring(key.lastIndexOf('/') + 1));
                key = key.substring(0, key.lastIndexOf('/'));
                h = ROUTES.get(key);
            }
            req.rest = rest;
            // one request at a time: the handlers share the in-memory records
            synchronized (store) {
                JsonObject expired = h == null ? null : store.sessionCheck(req);
                answer = h == null ? null : expired != null ? expired : h.handle(req);
            }
            if (answer == null) {
                code = 404;
                answer = Api.fail("No such service: " + ex.getRequestURI().getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            answer = Api.fail("Server error: " + e);
        }
        byte[] body;
        String type;
        if (answer instanceof Raw) {
            body = ((Raw) answer).body;
            type = ((Raw) answer).type;
        } else {
            // data files write {base} where a link must point back at this server (images, pages)
            String base = req != null ? req.base : "";
            body = GSON.toJson((JsonElement) answer).replace("{base}", base).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        log(ex.getRequestMethod() + " " + ex.getRequestURI() + (req != null && !req.params.isEmpty() ? " " + req.params.keySet() : "") + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: its path key and its parameters from the query, a form, a multipart or a JSON body. */
    static final class Req {
        String method;
        String key;
        /** this server as the app reached it (http://host:port), for links back to it */
        String base;
        List<String> rest = new ArrayList<>();
        final Map<String, String> params = new LinkedHashMap<>();
        /** multipart file parts: part name to file name, and to content */
        final Map<String, String> files = new LinkedHashMap<>();
        final Map<String, byte[]> fileData = new LinkedHashMap<>();

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.key = normalize(ex.getRequestURI().getPath());
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String rawType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String type = rawType.toLowerCase(Locale.ROOT);
            if (body.length > 0) {
                if (type.startsWith("multipart/")) {
                    // the boundary keeps its case
                    parseMultipart(body, rawType, r);
                } else if (type.contains("json") || (body[0] == '{' && !type.contains("form"))) {
                    try {
                        JsonObject o = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                            r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                        }
                    } catch (RuntimeException notJson) {
                        parseForm(new String(body, StandardCharsets.UTF_8), r.params);
                    }
                } else {
                    parseForm(new String(body, StandardCharsets.UTF_8), r.params);
                }
            }
            return r;
        }

        /** The first non-blank value among the given parameter names, else "". */
        String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null && !v.trim().isEmpty()) {
                    return v.trim();
                }
            }
            return "";
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(p(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String userId() {
            return p("userId", "user_id", "userid", "UserId", "student_id", "studentId");
        }

        /** A parameter that carries JSON (e.g. info, jsonResult), or null. */
        JsonElement json(String... names) {
            String v = p(names);
            if (v.isEmpty()) {
                return null;
            }
            try {
                return JsonParser.parseString(v);
            } catch (RuntimeException e) {
                return null;
            }
        }

        String rest(int i) {
            return rest.size() > i ? rest.get(i) : "";
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String type, Req r) {
        int b = type.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (file.find()) {
                r.files.put(name.group(1), file.group(1));
                r.fileData.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
                r.params.putIfAbsent(name.group(1), file.group(1));
            } else {
                r.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    static List<String> list(String... s) {
        return Arrays.asList(s);
    }
}
