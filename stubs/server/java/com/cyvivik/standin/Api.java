package com.cyvivik.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/** Helpers shared by the handlers: the app's answer envelope and small JSON tools. */
class Api {

    /** BaseResponse: status, message, error_code, plus result_data when given. */
    static JsonObject ok(String message, JsonElement resultData) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        o.addProperty("error_code", 0);
        if (resultData != null) {
            o.add("result_data", resultData);
        }
        return o;
    }

    static JsonObject ok(String message) {
        return ok(message, null);
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        o.addProperty("error_code", 101);
        return o;
    }

    /** An object from name/value pairs; values may be JsonElements, Strings, Numbers or Booleans. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], el(kv[i + 1]));
        }
        return o;
    }

    static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(String.valueOf(v));
    }

    static JsonArray arr(Object... items) {
        JsonArray a = new JsonArray();
        for (Object i : items) {
            a.add(el(i));
        }
        return a;
    }

    /** A string field ("" when absent or null). */
    static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String field) {
        try {
            return Integer.parseInt(s(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject first(JsonArray a, String field, String value) {
        for (JsonElement e : a) {
            if (e.isJsonObject() && s(e.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The records whose field equals the value (ignoring case); all of them when value is blank. */
    static JsonArray where(JsonArray a, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : a) {
            if (value == null || value.isEmpty() || s(e.getAsJsonObject(), field).equalsIgnoreCase(value)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Removes the records whose field equals the value; returns how many. */
    static int remove(JsonArray a, String field, String value) {
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (s(a.get(i).getAsJsonObject(), field).equalsIgnoreCase(value)) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    /** A copy of o with only the listed fields that it has. */
    static JsonObject pick(JsonObject o, String... fields) {
        JsonObject out = new JsonObject();
        for (String f : fields) {
            if (o.has(f)) {
                out.add(f, o.get(f).deepCopy());
            }
        }
        return out;
    }

    /** The request's parameters as a record (what the app posted), plus the given extra pairs. */
    static JsonObject record(StandInServer.Req r, Object... extra) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        JsonObject x = obj(extra);
        for (Map.Entry<String, JsonElement> e : x.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    static String now(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    static String now() {
        return now("yyyy-MM-dd HH:mm:ss");
    }
}
