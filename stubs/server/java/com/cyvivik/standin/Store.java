package com.cyvivik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The stand-in's data: the JSON files of stubs/server/data (read once), and in memory what the
 * app posts (users, sessions, one-time passwords and one collection per kind of posted record).
 */
final class Store {

    final Path dir;
    private final Map<String, JsonElement> files = new HashMap<>();
    private final Map<String, JsonArray> colls = new HashMap<>();
    /** mobile number or user id to the last one-time password sent */
    final Map<String, String> otps = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(5000);

    Store(Path dir) throws IOException {
        this.dir = dir;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(dir, "*.json")) {
            for (Path p : ds) {
                try (Reader in = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
                    String name = p.getFileName().toString();
                    files.put(name.substring(0, name.length() - 5), JsonParser.parseReader(in));
                }
            }
        }
    }

    static Path dataDir() {
        String set = System.getProperty("standin.data");
        if (set != null && !set.isEmpty()) {
            return Paths.get(set);
        }
        Path p = Paths.get("stubs/server/data").toAbsolutePath();
        for (Path d = Paths.get("").toAbsolutePath(); d != null && !Files.isDirectory(p); d = d.getParent()) {
            p = d.resolve("stubs/server/data");
        }
        return p;
    }

    /** A fresh copy of a data file's content (so answers never change the data). */
    JsonElement data(String name) {
        JsonElement e = files.get(name);
        if (e == null) {
            throw new IllegalStateException("no data file " + name + ".json in " + dir);
        }
        return e.deepCopy();
    }

    JsonObject obj(String name) {
        return data(name).getAsJsonObject();
    }

    JsonArray arr(String name) {
        return data(name).getAsJsonArray();
    }

    /**
     * The live collection of that name: what the app posted, starting from the data file of the
     * same name when there is one.
     */
    synchronized JsonArray coll(String name) {
        JsonArray a = colls.get(name);
        if (a == null) {
            JsonElement e = files.get(name);
            a = e != null && e.isJsonArray() ? e.getAsJsonArray().deepCopy() : new JsonArray();
            colls.put(name, a);
        }
        return a;
    }

    String newId() {
        return String.valueOf(ids.incrementAndGet());
    }

    /** The first record of a collection whose field equals the value (ignoring case), or null. */
    JsonObject find(String coll, String field, String value) {
        return Api.first(coll(coll), field, value);
    }

    JsonObject user(String userId) {
        return find("users", "user_id", userId);
    }

    /**
     * A request that names a known user with a token that belongs to nobody answers "session
     * invalid" (error_code 103), which the app turns into its login-again dialog. (Some screens
     * send another user's id with the viewer's own token, e.g. a student opening a tutor's page.)
     */
    JsonObject sessionCheck(StandInServer.Req r) {
        String token = r.p("token", "api_auth");
        if (token.isEmpty() || user(r.userId()) == null || find("users", "token", token) != null) {
            return null;
        }
        JsonObject o = Api.fail("Your session has expired. Please login again.");
        o.addProperty("error_code", 103);
        return o;
    }
}
