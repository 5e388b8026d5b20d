/*
 * Stands in for the message and discussion endpoints. `register` must run first: it stores the one
 * `Store` in `st` and binds each route to a handler. All the handlers then read and change that
 * store's messages, discussions and my_courses collections in place. `view` and `postView` return
 * deep copies with names, counts and flags filled in, so the stored records are not changed by
 * building a reply.
 */
package com.cyvivik.standin;

import com.cyvivik.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Messages, notes and doubts between students and teachers (inbox, compose, read/delete, doubt
 * threads, sent items) and the course discussions (posts, replies, spam flags).
 */
final class MessageApi extends Api {

    private static Store st;

    static void register(Store store) {
        st = store;
        StandInServer.route(MessageApi::inbox, "notifications/index");
        StandInServer.route(MessageApi::compose, "notifications/messageCompose");
        StandInServer.route(MessageApi::status, "notifications/messageStatus");
        StandInServer.route(MessageApi::sent, "notifications/messageSent");
        StandInServer.route(MessageApi::thread, "notifications/doubtThread");
        StandInServer.route(MessageApi::faculty, "notifications/facultyList");
        StandInServer.route(MessageApi::posts, "UserPosts/viewPosts");
        StandInServer.route(MessageApi::postThread, "UserPosts/viewPostThread");
        StandInServer.route(MessageApi::createPost, "UserPosts/createPost");
        StandInServer.route(r -> spam(r, "1"), "userPosts/markDiscussionAsSpam");
        StandInServer.route(r -> spam(r, "0"), "userPosts/removeDiscussionFromSpam");
    }

    /** InboxInnerModel of a stored message, with the names filled in. */
    private static JsonObject view(JsonObject m) {
        JsonObject o = m.deepCopy();
        JsonObject to = st.user(s(m, "to_id"));
        o.addProperty("to_id_name", to == null ? "" : (s(UserApi.personal(to), "name") + " " + s(UserApi.personal(to), "last_name")).trim());
        JsonObject c = CourseApi.course(s(m, "course_id"));
        o.addProperty("subject_name", c == null ? "" : s(c, "subject"));
        o.addProperty("subject_id", c == null ? "" : s(c, "subject_id"));
        o.addProperty("DataFrom", c == null ? "SE" : s(c, "DataFrom"));
        JsonObject parent = st.find("messages", "id", s(m, "parent_id"));
        o.addProperty("parent_message", parent == null ? "" : s(parent, "message"));
        o.addProperty("parent_message_date", parent == null ? "" : s(parent, "date"));
        o.addProperty("checked", false);
        for (String k : new String[]{"chapter_name", "topic_name", "batch_id"}) {
            if (!o.has(k)) {
                o.addProperty(k, "");
            }
        }
        return o;
    }

    private static boolean deleted(JsonObject m, String userId) {
        return m.has("deleted_by") && m.getAsJsonArray("deleted_by").contains(new com.google.gson.JsonPrimitive(userId));
    }

    /** The user's messages of a type: received ones; for doubts also the ones asked (thread starters). */
    private static JsonArray box(String userId, String type, Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.coll("messages")) {
            JsonObject m = e.getAsJsonObject();
            boolean mine = s(m, "to_id").equals(userId) || type.equals("doubt") && s(m, "from_id").equals(userId) && s(m, "parent_id").isEmpty();
            if (type.equalsIgnoreCase(s(m, "type")) && mine && !deleted(m, userId)
                    && (r.p("courseId").isEmpty() || r.p("courseId").equals(s(m, "course_id")))
                    && (r.p("batchId").isEmpty() || r.p("batchId").equals("0") || r.p("batchId").equals(s(m, "batch_id")))) {
                out.add(view(m));
            }
        }
        return out;
    }

    private static int unread(JsonArray a) {
        int n = 0;
        for (JsonElement e : a) {
            n += "UNREAD".equalsIgnoreCase(s(e.getAsJsonObject(), "status")) ? 1 : 0;
        }
        return n;
    }

    private static Object inbox(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        String id = s(u, "user_id");
        JsonArray messages = box(id, "message", r), notes = box(id, "notes", r), doubts = box(id, "doubt", r);
        JsonArray notification = new JsonArray();
        for (JsonArray a : List.of(doubts, notes, messages)) {
            for (JsonElement e : a) {
                JsonObject m = e.getAsJsonObject();
                if (s(m, "to_id").equals(id)) {
                    JsonObject n = pick(m, "id", "to_id", "from_id", "subject", "message", "status", "date", "from_id_name", "link", "message_status",
                            "attach", "attachment");
                    String type = s(m, "type");
                    n.addProperty("type", type.equals("doubt") ? "Doubt" : type.equals("notes") ? "Note" : "Message");
                    n.addProperty("title", s(m, "subject"));
                    n.addProperty("checked", false);
                    notification.add(n);
                }
            }
        }
        JsonObject count = obj("message_count", String.valueOf(unread(messages)), "notes_count", String.valueOf(unread(notes)),
                "doubt_count", String.valueOf(unread(doubts)), "notification_count", String.valueOf(unread(notification)));
        String select = r.p("selectType").toLowerCase(Locale.ROOT);
        int shown = select.startsWith("doubt") ? doubts.size() : select.startsWith("note") ? notes.size() : select.startsWith("message") ? messages.size() : notification.size();
        return ok(shown == 0 ? "Nothing here yet." : "Inbox", obj("messages", messages, "notes", notes, "doubts", doubts, "notification", notification, "count", count));
    }

    private static Object compose(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        String type = r.p("messageType").isEmpty() ? "message" : r.p("messageType").toLowerCase(Locale.ROOT);
        String text = r.p("message");
        if (text.isEmpty()) {
            return fail("Please write your message.");
        }
        JsonObject parent = st.find("messages", "id", r.p("msgRplyId"));
        List<String> to = new ArrayList<>();
        for (String x : r.p("toId").split(",")) {
            if (!x.trim().isEmpty()) {
                to.add(x.trim());
            }
        }
        if (to.isEmpty() && parent != null) {
            to.add(s(parent, "from_id").equals(s(u, "user_id")) ? s(parent, "to_id") : s(parent, "from_id"));
        }
        if (to.isEmpty() && type.equals("doubt")) {
            JsonObject c = CourseApi.course(r.p("courseId"));
            if (c != null) {
                to.add(s(c, "author_id"));
            }
        }
        if (to.isEmpty()) {
            return fail("Please choose whom to write to.");
        }
        String attachment = "";
        if (!r.p("attachment").isEmpty()) {
            String name = (r.p("fileName").isEmpty() ? "attachment-" + st.newId() : r.p("fileName"))
                    + (r.p("extension").isEmpty() || r.p("fileName").contains(".") ? "" : "." + r.p("extension"));
            if (MiscApi.keepUpload("attachments/" + name, r.p("attachment"), null)) {
                attachment = "{base}/attachments/" + name;
            }
        }
        JsonObject ch = CourseApi.chapter(r.p("chapterId"));
        JsonObject sender = UserApi.personal(u);
        for (String id : to) {
            if (st.user(id) == null) {
                return fail("No such recipient: " + id);
            }
            st.coll("messages").add(obj("id", st.newId(), "type", type, "from_id", s(u, "user_id"),
                    "from_id_name", (s(sender, "name") + " " + s(sender, "last_name")).trim(), "to_id", id,
                    "course_id", r.p("courseId").isEmpty() && parent != null ? s(parent, "course_id") : r.p("courseId"),
                    "batch_id", r.p("batchId").isEmpty() && parent != null ? s(parent, "batch_id") : r.p("batchId"),
                    "chapter_id", r.p("chapterId"), "chapter_name", ch == null ? (parent == null ? "" : s(parent, "chapter_name")) : s(ch, "name"),
                    "topic_name", r.p("topicId"), "parent_id", parent == null ? "" : (s(parent, "parent_id").isEmpty() ? s(parent, "id") : s(parent, "parent_id")),
                    "subject", r.p("subject").isEmpty() && parent != null ? "Re: " + s(parent, "subject") : r.p("subject"), "message", text,
                    "date", now(), "status", "UNREAD", "message_status", "0", "link", "", "attach", attachment.isEmpty() ? "0" : "1", "attachment", attachment));
        }
        return ok(type.equals("doubt") ? "Your doubt has been sent." : "Your message has been sent.");
    }

    /** flag read or delete, for messageId or the info list [{id, type}]. */
    private static Object status(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        List<String> ids = new ArrayList<>();
        JsonElement info = r.json("info");
        if (info != null && info.isJsonArray()) {
            for (JsonElement e : info.getAsJsonArray()) {
                ids.add(e.isJsonObject() ? s(e.getAsJsonObject(), "id") : e.getAsString());
            }
        }
        for (String x : r.p("messageId", "messageid").split(",")) {
            if (!x.trim().isEmpty()) {
                ids.add(x.trim());
            }
        }
        if (ids.isEmpty()) {
            return fail("Nothing selected.");
        }
        String flag = r.p("flag").toLowerCase(Locale.ROOT);
        for (String id : ids) {
            JsonObject m = st.find("messages", "id", id);
            if (m == null || !s(m, "to_id").equals(s(u, "user_id")) && !s(m, "from_id").equals(s(u, "user_id"))) {
                return fail("No such message: " + id);
            }
            if (flag.equals("delete")) {
                if (!m.has("deleted_by")) {
                    m.add("deleted_by", new JsonArray());
                }
                m.getAsJsonArray("deleted_by").add(s(u, "user_id"));
            } else if (s(m, "to_id").equals(s(u, "user_id"))) {
                m.addProperty("status", "READ");
                m.addProperty("message_status", "1");
            }
        }
        return ok(flag.equals("delete") ? "Deleted." : "Marked as read.");
    }

    private static Object sent(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : where(st.coll("messages"), "from_id", s(u, "user_id"))) {
            if (!deleted(e.getAsJsonObject(), s(u, "user_id"))) {
                out.add(view(e.getAsJsonObject()));
            }
        }
        JsonObject o = ok(out.size() == 0 ? "You have not sent anything yet." : "Sent items", obj("sent_messages", out));
        o.add("sent_messages", out);
        return o;
    }

    private static Object thread(Req r) {
        JsonObject first = st.find("messages", "id", r.p("messageid", "messageId", "id"));
        if (first == null || !"doubt".equals(s(first, "type"))) {
            return fail("No such doubt.");
        }
        if (!s(first, "parent_id").isEmpty()) {
            first = st.find("messages", "id", s(first, "parent_id"));
        }
        JsonArray thread = new JsonArray();
        thread.add(view(first));
        // the push's model is the latest message the user received (the first one when there is none)
        JsonObject received = first;
        for (JsonElement e : where(st.coll("messages"), "parent_id", s(first, "id"))) {
            thread.add(view(e.getAsJsonObject()));
            if (s(e.getAsJsonObject(), "to_id").equals(r.userId())) {
                e.getAsJsonObject().addProperty("status", "READ");
                received = e.getAsJsonObject();
            }
        }
        return ok("Doubt", obj("doubt_thread", thread, "doubt_thread_gcm", arr(view(received))));
    }

    /** The teachers of the user's courses. */
    private static Object faculty(Req r) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : where(st.coll("my_courses"), "user_id", r.userId())) {
            JsonObject c = CourseApi.course(s(e.getAsJsonObject(), "course_id"));
            if (c != null && !seen.contains(s(c, "author_id"))) {
                seen.add(s(c, "author_id"));
                out.add(obj("id", s(c, "author_id"), "name", s(c, "teacher"), "course_id", s(c, "course_id"), "course_name", s(c, "course_name")));
            }
        }
        return ok(out.size() == 0 ? "Join a course to write to its teacher." : "Teachers", obj("list", out, "faculty", out));
    }

    private static JsonObject postView(JsonObject p, String userId) {
        JsonObject o = p.deepCopy();
        JsonArray replies = where(st.coll("discussions"), "parent_id", s(p, "id"));
        o.addProperty("totalCommentCount", String.valueOf(replies.size()));
        int fresh = 0;
        for (JsonElement e : replies) {
            fresh += s(e.getAsJsonObject(), "user_id").equals(userId) ? 0 : 1;
        }
        o.addProperty("newCommentCount", String.valueOf(fresh));
        o.addProperty("spamFlag", spamBy(p, userId) ? "true" : "false");
        return o;
    }

    private static boolean spamBy(JsonObject p, String userId) {
        return p.has("spam_by") && p.getAsJsonArray("spam_by").contains(new com.google.gson.JsonPrimitive(userId));
    }

    private static Object posts(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.coll("discussions")) {
            JsonObject p = e.getAsJsonObject();
            if (s(p, "parent_id").isEmpty() && (r.p("courseId").isEmpty() || r.p("courseId").equals(s(p, "course_id")))
                    && (r.p("batchId").isEmpty() || r.p("batchId").equals("0") || r.p("batchId").equals(s(p, "batch_id")))) {
                out.add(postView(p, r.userId()));
            }
        }
        return ok(out.size() == 0 ? "No discussion yet. Start one!" : "Discussions", obj("UserPost", out, "UserPost_gcm", new JsonArray()));
    }

    private static Object postThread(Req r) {
        JsonObject p = st.find("discussions", "id", r.p("postId"));
        if (p == null) {
            return fail("No such discussion.");
        }
        JsonArray replies = new JsonArray();
        for (JsonElement e : where(st.coll("discussions"), "parent_id", s(p, "id"))) {
            replies.add(postView(e.getAsJsonObject(), r.userId()));
        }
        return ok(s(p, "post_name"), obj("UserPost", replies, "UserPost_gcm", arr(postView(p, r.userId()))));
    }

    private static Object createPost(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        String text = r.p("postDescription");
        JsonObject parent = r.p("parentId").isEmpty() ? null : st.find("discussions", "id", r.p("parentId"));
        if (!r.p("parentId").isEmpty() && parent == null) {
            return fail("No such discussion.");
        }
        if (text.isEmpty() && r.files.isEmpty()) {
            return fail("Please write something.");
        }
        String courseId = parent != null ? s(parent, "course_id") : r.p("courseId");
        JsonObject c = CourseApi.course(courseId);
        if (c == null) {
            return fail("No such course.");
        }
        String file = r.files.isEmpty() ? "" : r.files.values().iterator().next();
        JsonObject p = UserApi.personal(u);
        st.coll("discussions").add(obj("id", st.newId(), "course_id", s(c, "course_id"), "batch_id", s(c, "batch_id"), "user_id", s(u, "user_id"),
                "user_name", (s(p, "name") + " " + s(p, "last_name")).trim(), "user_pic", s(p, "image"),
                "post_name", parent == null ? r.p("postName") : "", "post_description", text, "date_added", now(),
                "course_name", s(c, "course_name"), "batch_name", s(c, "section_name"), "attach_type", file.isEmpty() ? "" : r.p("attachType"),
                "attach_name", file, "link", r.p("link"), "spamFlag", "false", "parent_id", parent == null ? "" : s(parent, "id")));
        return ok(parent == null ? "Your discussion has been posted." : "Your reply has been posted.");
    }

    private static Object spam(Req r, String flag) {
        JsonObject p = st.find("discussions", "id", r.p("postId", "id"));
        if (p == null) {
            return fail("No such post.");
        }
        if (!p.has("spam_by")) {
            p.add("spam_by", new JsonArray());
        }
        JsonArray by = p.getAsJsonArray("spam_by");
        by.remove(new com.google.gson.JsonPrimitive(r.userId()));
        if (flag.equals("1")) {
            by.add(r.userId());
        }
        return ok(flag.equals("1") ? "Marked as spam." : "Removed from spam.");
    }
}
