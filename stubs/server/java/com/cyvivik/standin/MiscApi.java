/*
 * Stands in for search, Places lookups, ads, web pages, file serving and captchas. `register` must
 * run first, because it stores the `Store` that the handlers read from and write to. Uploads kept
 * by `keepUpload` live only in memory, keyed by lowercased path. Other files are generated on each
 * request as one-colour PNGs, one-page PDFs or test zips.
 */
package com.cyvivik.standin;

import com.cyvivik.standin.StandInServer.Raw;
import com.cyvivik.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Search, Google Places (autocomplete and details from the city data), ads, web pages (FAQ,
 * terms, fun-zone items), files (uploaded photos and attachments, course images, notes as PDF)
 * and the captcha.
 */
final class MiscApi extends Api {

    private static Store st;
    /** what the app uploaded (photos, attachments), by path */
    private static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();

    static void register(Store store) {
        st = store;
        StandInServer.route(MiscApi::autocomplete, "maps/api/place/autocomplete/json");
        StandInServer.route(MiscApi::placeDetails, "maps/api/place/details/json");
        StandInServer.route(MiscApi::ads, "ad_request.php");
        StandInServer.route(MiscApi::adPage, "ads/wall.html");
        StandInServer.route(r -> saved(r), "ad_update_stat.php");
        StandInServer.route(r -> Raw.html(ShopApi.page("FAQ", st.obj("pages").get("faq").getAsString())), "faq.html");
        StandInServer.route(r -> Raw.html(ShopApi.page("Terms", st.obj("pages").get("terms").getAsString())), "terms.html");
        StandInServer.route(MiscApi::funPage, "user/funs");
        StandInServer.route(MiscApi::file, "img", "app/webroot/img", "userfiles", "vi", "content", "attachments", "testpackage");
        StandInServer.route(MiscApi::fileDownload, "FileDownload");
        StandInServer.route(MiscApi::captcha, "Captcha/getCaptcha");
        StandInServer.route(MiscApi::search, "Searches/searchResult");
        StandInServer.route(MiscApi::refine, "Searches/searchRefine");
        StandInServer.route(MiscApi::suggestions, "Searches/searchSuggestion");
        StandInServer.route(MiscApi::recentPopular, "Searches/recentPopularSearch");
        StandInServer.route(MiscApi::saveSearch, "Searches/saveSolrUserSearch");
        StandInServer.route(MiscApi::deleteSearch, "Searches/dltSavedUserSearch");
        StandInServer.route(MiscApi::searchPreferences, "Searches/searchPreferences");
    }

    private static Object saved(Req r) {
        st.coll("ad_clicks").add(record(r, "date", now()));
        return ok("Recorded");
    }

    /**
     * Keeps an upload: base64 text (optionally a data: URI) or multipart bytes. False when there is
     * nothing to keep.
     */
    static boolean keepUpload(String path, String base64, byte[] bytes) {
        byte[] data = bytes;
        if (data == null && base64 != null && !base64.isEmpty()) {
            String b = base64.contains(",") && base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
            try {
                data = Base64.getMimeDecoder().decode(b);
            } catch (IllegalArgumentException e) {
                return false;
            }
        }
        if (data == null || data.length == 0) {
            return false;
        }
        UPLOADS.put(path.toLowerCase(Locale.ROOT), data);
        return true;
    }

    // ---- Google Places ----

    /** Places answers: "loc-<city>-<locality>" or "city-<city>" references into cities.json. */
    private static Object autocomplete(Req r) {
        // Google's Places Autocomplete needs an API key and searches its own map data. This stub
        // reads no key and only matches the input as a substring of the locality and city names in
        // the cities collection. Every description ends in ", India".
        String input = r.p("input").toLowerCase(Locale.ROOT).trim();
        JsonArray predictions = new JsonArray();
        for (JsonElement e : st.coll("cities")) {
            JsonObject c = e.getAsJsonObject();
            for (JsonElement l : c.getAsJsonArray("localities")) {
                String text = s(l.getAsJsonObject(), "name") + ", " + s(c, "name") + ", " + s(c, "state") + ", India";
                if (!input.isEmpty() && text.toLowerCase(Locale.ROOT).contains(input)) {
                    String ref = "loc-" + s(c, "id") + "-" + s(l.getAsJsonObject(), "id");
                    predictions.add(obj("description", text, "reference", ref, "place_id", ref));
                }
            }
            String text = s(c, "name") + ", " + s(c, "state") + ", India";
            if (!input.isEmpty() && text.toLowerCase(Locale.ROOT).contains(input)) {
                predictions.add(obj("description", text, "reference", "city-" + s(c, "id"), "place_id", "city-" + s(c, "id")));
            }
        }
        return obj("status", predictions.size() == 0 ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    private static Object placeDetails(Req r) {
        // Google's Place Details resolves any place_id it issued. Here only the "loc-" and "city-"
        // references built by `autocomplete` resolve, and anything else gives NOT_FOUND.
        String ref = r.p("reference", "placeid", "place_id");
        String[] parts = ref.split("-");
        JsonObject c = parts.length > 1 ? st.find("cities", "id", parts[1]) : null;
        JsonObject place = c;
        if (c != null && parts[0].equals("loc") && parts.length > 2) {
            place = first(c.getAsJsonArray("localities"), "id", parts[2]);
        }
        if (place == null) {
            return obj("status", "NOT_FOUND", "result", new JsonObject());
        }
        String name = s(place, "name") + (place == c ? "" : ", " + s(c, "name"));
        return obj("status", "OK", "result", obj("name", s(place, "name"), "formatted_address", name + ", " + s(c, "state") + ", India",
                "place_id", ref, "reference", ref, "geometry", obj("location", obj("lat", s(place, "latitude"), "lng", s(place, "longitude")))));
    }

    // ---- ads ----

    /** In-house ads: a banner (HTML under the app's "" keys), the wall's HTML in message, or the list of native ads. */
    private static Object ads(Req r) {
        JsonArray ads = st.coll("ads").deepCopy();
        if (ads.size() == 0) {
            return fail("No ad");
        }
        JsonObject ad = ads.get((int) (System.currentTimeMillis() / 60000 % ads.size())).getAsJsonObject();
        String html = "<div style='background:" + s(ad, "custom_background_color") + ";color:" + s(ad, "custom_font_color")
                + ";font-family:sans-serif;padding:6px'><b>" + s(ad, "custom_title") + "</b> &middot; " + s(ad, "custom_description")
                + " <a href='" + s(ad, "adv_click_url") + "'>Open</a></div>";
        JsonObject res = obj("Ads", ads, "", arr(obj("", html)));
        // the wall's ad is shown by loading the page at the URL given in message
        JsonObject o = ok("wall".equals(r.p("screen")) || "wall".equals(r.p("adType")) ? r.base + "/ads/wall.html" : "Ads", res);
        return o;
    }

    /** Today's in-house ad as a page (the wall's web ad). */
    private static Object adPage(Req r) {
        JsonArray ads = st.coll("ads");
        if (ads.size() == 0) {
            return null;
        }
        JsonObject ad = ads.get((int) (System.currentTimeMillis() / 60000 % ads.size())).getAsJsonObject();
        return Raw.html("<!DOCTYPE html><html><head><meta name='viewport' content='width=device-width'></head><body style='margin:0'>"
                + "<div style='background:" + s(ad, "custom_background_color") + ";color:" + s(ad, "custom_font_color")
                + ";font-family:sans-serif;padding:6px'><b>" + s(ad, "custom_title") + "</b> &middot; " + s(ad, "custom_description")
                + " <a href='" + s(ad, "adv_click_url") + "'>Open</a></div></body></html>");
    }

    // ---- pages and files ----

    private static Object funPage(Req r) {
        JsonObject item = first(st.obj("wall").getAsJsonArray("fun_zone"), "feed_id", r.p("funId"));
        if (item == null) {
            return Raw.html(ShopApi.page("Not found", "This item is no longer available."));
        }
        return Raw.html(ShopApi.page(s(item, "title"), s(item, "post_description")));
    }

    private static Object file(Req r) {
        String path = r.key;
        if (path.startsWith("testpackage/") && path.endsWith(".zip")) {
            JsonObject t = TestApi.test(path.substring(12, path.length() - 4));
            return t == null ? fail("No such test.") : testPackage(t, r.base);
        }
        byte[] up = UPLOADS.get(path);
        if (up != null) {
            return new Raw(path.endsWith(".pdf") ? "application/pdf" : "image/png", up);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.endsWith(".pdf")) {
            // a note is served whole (<id>.pdf) or in parts (<id>-<n>.pdf, n below its files_count)
            String[] part = name.substring(0, name.length() - 4).split("-(?=\\d+$)");
            String id = part[0];
            JsonObject content = null;
            for (JsonElement ch : st.coll("chapters")) {
                for (JsonElement c : ch.getAsJsonObject().getAsJsonArray("content")) {
                    if (s(c.getAsJsonObject(), "id").equals(id)
                            && (part.length == 1 || Integer.parseInt(part[1]) < Integer.parseInt(s(c.getAsJsonObject(), "files_count")))) {
                        content = c.getAsJsonObject();
                    }
                }
            }
            if (content != null && !"1".equals(s(content, "is_preview"))) {
                // notes of the sold chapters go to buyers only, and nobody has bought any here
                return fail("These notes are part of a paid course.");
            }
            if (content != null) {
                return new Raw("application/pdf", pdf(s(content, "heading"), s(content, "description")));
            }
        } else if (name.matches(".*\\.(png|jpg|jpeg)$") || path.startsWith("userfiles/") || path.startsWith("img/") || path.startsWith("vi/")) {
            return new Raw("image/png", png(name));
        }
        return fail("No such file: " + path);
    }

    /**
     * The file server: where to fetch an asset (a chapter's notes) or a test (level 3) for
     * offline use, with its size and MD5. Only free content can be downloaded here.
     */
    private static Object fileDownload(Req r) {
        String id = r.p("id", "assetId");
        JsonObject t = "3".equals(r.p("level")) ? TestApi.test(id) : null;
        byte[] bytes;
        String url;
        if (t != null) {
            Object pkg = testPackage(t, r.base);
            if (!(pkg instanceof Raw)) {
                return pkg;
            }
            bytes = ((Raw) pkg).body;
            url = "{base}/testpackage/" + id + ".zip";
        } else {
            JsonObject content = null;
            for (JsonElement ch : st.coll("chapters")) {
                JsonObject c = first(ch.getAsJsonObject().getAsJsonArray("content"), "id", id);
                content = c != null ? c : content;
            }
            if (content == null) {
                return fail("No such file: " + id);
            }
            if (!"1".equals(s(content, "is_preview"))) {
                return fail("This file is part of a paid course.");
            }
            if (!"Notes".equals(s(content, "file_type"))) {
                return fail("Videos can only be watched online.");
            }
            bytes = pdf(s(content, "heading"), s(content, "description"));
            url = s(content, "file_url");
        }
        String md5;
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(bytes)) {
                hex.append(String.format("%02x", b));
            }
            md5 = hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return ok("File", obj("url", url, "md5", md5, "size", bytes.length));
    }

    /** A test's package for offline use: a zip of its paper (<test id>.json), the same bytes each time so that its MD5 holds. */
    private static Object testPackage(JsonObject t, String base) {
        Object paper = TestApi.paper(t, "D" + s(t, "test_id"));
        if (!((JsonObject) paper).get("status").getAsBoolean()) {
            return paper;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            ZipEntry entry = new ZipEntry(s(t, "test_id") + ".json");
            entry.setTime(0);
            out.putNextEntry(entry);
            out.write(StandInServer.GSON.toJson((JsonObject) paper).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new Raw("application/zip", zip.toByteArray());
    }

    /** A 96x96 one-colour PNG; the colour follows the name, so each image is told apart. */
    static byte[] png(String name) {
        int rgb = 0x406080 ^ (name.hashCode() & 0x7f7f7f);
        int size = 96;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            raw.write(0);
            for (int x = 0; x < size; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater d = new Deflater();
        d.setInput(raw.toByteArray());
        d.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!d.finished()) {
            z.write(buf, 0, d.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type.getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** A one-page PDF with a title and a line of text (the notes of a chapter). */
    static byte[] pdf(String title, String text) {
        String esc = "(" + title.replaceAll("[()\\\\]", "") + ") Tj 0 -28 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj";
        String stream = "BT /F1 16 Tf 56 760 Td " + esc + " ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            sb.append(String.format("%010d 00000 n \n", o));
        }
        sb.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static Object captcha(Req r) {
        String text = Long.toString(Math.abs(System.nanoTime()) % 60466176, 36).toUpperCase(Locale.ROOT);
        String id = st.newId();
        st.coll("captchas").add(obj("id", id, "text", text));
        return ok("Captcha", obj("captcha_id", id, "captcha", text, "image", "{base}/img/captcha-" + id + ".png"));
    }

    // ---- search ----

    private static boolean matches(String keyword, String... texts) {
        if (keyword.isEmpty()) {
            return true;
        }
        for (String t : texts) {
            for (String word : keyword.split("\\s+")) {
                if (t.toLowerCase(Locale.ROOT).contains(word)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Object search(Req r) {
        String keyword = r.p("keyword").toLowerCase(Locale.ROOT).trim();
        String type = r.p("type_flag").toLowerCase(Locale.ROOT);
        String grade = UserApi.grade(r.p("filter_grade")) == null ? "" : r.p("filter_grade");
        double from = parse(r.p("filter_price_from"), 0), to = parse(r.p("filter_price_to"), Double.MAX_VALUE), rating = parse(r.p("filter_rating"), 0);
        JsonArray courses = new JsonArray(), tests = new JsonArray(), videos = new JsonArray();
        for (JsonElement e : st.coll("courses")) {
            JsonObject c = e.getAsJsonObject();
            double price = parse(s(c, "discounted_price"), 0);
            if ((grade.isEmpty() || s(c, "gradeId").equals(grade)) && matches(keyword, s(c, "course_name"), s(c, "subject"), s(c, "teacher"), s(c, "description"))
                    && price >= from && price <= to && parse(s(c, "rating"), 0) >= rating
                    && (r.p("filter_course_type").isEmpty() || r.p("filter_course_type").equals(s(c, "isTestSeries").equals("1") ? "4" : "3"))) {
                courses.add(CourseApi.view(c, r.userId()));
            }
        }
        for (JsonElement e : st.coll("tests")) {
            JsonObject t = e.getAsJsonObject();
            if (matches(keyword, s(t, "test_name"), s(t, "subject"), s(t, "chapter_name"))) {
                tests.add(TestApi.listing(t, r.userId()));
            }
        }
        for (JsonElement e : st.coll("chapters")) {
            JsonObject ch = e.getAsJsonObject();
            JsonObject c = CourseApi.course(s(ch, "course_id"));
            // the app plays what is listed: only preview chapters and free courses (nothing is bought here)
            if (!"1".equals(s(ch, "preview")) && !"1".equals(s(c, "is_free"))) {
                continue;
            }
            for (JsonElement x : ch.getAsJsonArray("content")) {
                JsonObject ct = x.getAsJsonObject();
                if ("Multimedia".equals(s(ct, "file_type")) && matches(keyword, s(ct, "heading"), s(ch, "name"))) {
                    videos.add(obj("name", s(ct, "heading"), "course_name", s(c, "course_name"), "thumbnil_url", s(ct, "thumbnail_url"),
                            "video_duration", "09:00", "video_url", s(ct, "file_url")));
                }
            }
        }
        if (type.equals("course")) {
            tests = new JsonArray();
            videos = new JsonArray();
        } else if (type.equals("test")) {
            courses = new JsonArray();
            videos = new JsonArray();
        } else if (type.equals("video")) {
            courses = new JsonArray();
            tests = new JsonArray();
        }
        if (!keyword.isEmpty() && ("1".equals(r.p("isSaved")) || "true".equalsIgnoreCase(r.p("isSaved")))) {
            keep(r.userId(), keyword);
        }
        int found = courses.size() + tests.size() + videos.size();
        String suggestion = "";
        if (found == 0) {
            for (JsonElement e : st.obj("lists").getAsJsonArray("popular_searches")) {
                if (!keyword.isEmpty() && e.getAsString().toLowerCase(Locale.ROOT).startsWith(keyword.substring(0, 1))) {
                    suggestion = e.getAsString();
                    break;
                }
            }
        }
        return ok(found == 0 ? "No results for \"" + keyword + "\"." : found + " results",
                obj("suggested_keyword", suggestion, "course", obj("count", courses.size(), "courseInfoRecord", courses),
                        "test", obj("count", tests.size(), "testInfo", tests), "video", obj("count", videos.size(), "videoInfo", videos)));
    }

    private static double parse(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void keep(String userId, String keyword) {
        for (JsonElement e : where(st.coll("saved_searches"), "user_id", userId)) {
            if (s(e.getAsJsonObject(), "keyword").equalsIgnoreCase(keyword)) {
                return;
            }
        }
        st.coll("saved_searches").add(obj("id", st.newId(), "user_id", userId, "keyword", keyword, "date", now()));
    }

    /** Instructors (and their number of students) of the courses that match the keyword. */
    private static Object refine(Req r) {
        String keyword = r.p("keyword").toLowerCase(Locale.ROOT).trim();
        JsonArray instructors = new JsonArray();
        JsonArray authors = new JsonArray();
        int min = Integer.MAX_VALUE, max = 0;
        for (JsonElement e : st.coll("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (matches(keyword, s(c, "course_name"), s(c, "subject"), s(c, "teacher"))) {
                if (first(instructors, "id", s(c, "author_id")) == null) {
                    instructors.add(obj("id", s(c, "author_id"), "name", s(c, "teacher"), "selected", false));
                    authors.add(obj("author_id", s(c, "author_id"), "author_name", s(c, "teacher"),
                            "author_pic", "{base}/img/author-" + s(c, "author_id") + ".png"));
                }
                min = Math.min(min, n(c, "total_users"));
                max = Math.max(max, n(c, "total_users"));
            }
        }
        return obj("status", "true", "message", "Refine", "result_data", obj("authors", authors, "instructor", obj("data", instructors),
                "min_students", min == Integer.MAX_VALUE ? 0 : min, "max_students", max));
    }

    private static Object suggestions(Req r) {
        String keyword = r.p("keyword").toLowerCase(Locale.ROOT).trim();
        JsonArray list = new JsonArray();
        for (JsonElement e : st.coll("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (matches(keyword, s(c, "course_name"), s(c, "subject"))) {
                list.add(obj("id", s(c, "course_id"), "name", s(c, "course_name"), "keyword", s(c, "course_name"), "type", "course"));
            }
        }
        for (JsonElement e : st.coll("tests")) {
            JsonObject t = e.getAsJsonObject();
            if (matches(keyword, s(t, "test_name"))) {
                list.add(obj("id", s(t, "test_id"), "name", s(t, "test_name"), "keyword", s(t, "test_name"), "type", "test"));
            }
        }
        return ok(list.size() == 0 ? "No suggestions" : "Suggestions", obj("list", list));
    }

    private static Object recentPopular(Req r) {
        JsonArray out = new JsonArray();
        JsonArray mine = where(st.coll("saved_searches"), "user_id", r.userId());
        if (mine.size() > 0) {
            out.add(obj("id", "", "keyword", "Saved searches", "type", "0", "isHeader", true, "clearText", "Clear"));
            for (JsonElement e : mine) {
                out.add(obj("id", s(e.getAsJsonObject(), "id"), "keyword", s(e.getAsJsonObject(), "keyword"), "type", "0", "isHeader", false, "clearText", ""));
            }
        }
        out.add(obj("id", "", "keyword", "Popular searches", "type", "2", "isHeader", true, "clearText", ""));
        for (JsonElement e : st.obj("lists").getAsJsonArray("popular_searches")) {
            out.add(obj("id", "", "keyword", e.getAsString(), "type", "2", "isHeader", false, "clearText", ""));
        }
        JsonObject o = ok("Searches", out);
        o.addProperty("savedSearchCount", mine.size());
        return o;
    }

    private static Object saveSearch(Req r) {
        if (r.p("keyword").trim().isEmpty()) {
            return fail("Nothing to save.");
        }
        keep(r.userId(), r.p("keyword").trim().toLowerCase(Locale.ROOT));
        return ok("Search saved.");
    }

    private static Object deleteSearch(Req r) {
        JsonArray all = st.coll("saved_searches");
        int n = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject x = all.get(i).getAsJsonObject();
            if (s(x, "user_id").equals(r.userId()) && (r.p("id").isEmpty() || s(x, "id").equals(r.p("id")))) {
                all.remove(i);
                n++;
            }
        }
        return n == 0 ? fail("No such saved search.") : ok("Deleted.");
    }

    /** Class and subject combinations of the catalog matching the keyword. */
    private static Object searchPreferences(Req r) {
        String keyword = r.p("keyword").toLowerCase(Locale.ROOT).trim();
        JsonArray list = new JsonArray();
        for (JsonElement c : st.obj("catalog").getAsJsonArray("category")) {
            for (JsonElement sc : c.getAsJsonObject().getAsJsonArray("subcategory")) {
                for (JsonElement g : sc.getAsJsonObject().getAsJsonArray("grade")) {
                    JsonArray subjects = new JsonArray();
                    boolean hit = matches(keyword, s(g.getAsJsonObject(), "name"), s(sc.getAsJsonObject(), "name"));
                    for (JsonElement sub : g.getAsJsonObject().getAsJsonArray("subject")) {
                        subjects.add(obj("subject_id", s(sub.getAsJsonObject(), "id"), "subject_name", s(sub.getAsJsonObject(), "name")));
                        hit |= matches(keyword, s(sub.getAsJsonObject(), "name"));
                    }
                    if (hit) {
                        list.add(obj("cat_id", s(c.getAsJsonObject(), "id"), "cat_name", s(c.getAsJsonObject(), "name"),
                                "sub_cat_id", s(sc.getAsJsonObject(), "id"), "sub_cat_name", s(sc.getAsJsonObject(), "name"),
                                "grade_id", s(g.getAsJsonObject(), "id"), "grade_name", s(g.getAsJsonObject(), "name"), "subject", subjects));
                    }
                }
            }
        }
        int page = Math.max(1, r.i("pageNo", 1));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * 10; i < Math.min(list.size(), page * 10); i++) {
            shown.add(list.get(i));
        }
        return ok(list.size() + " courses found for \"" + keyword + "\"", obj("list", shown, "count", String.valueOf(list.size())));
    }
}
