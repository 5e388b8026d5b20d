/*
 * Answers the app's course requests from the shared Store: register keeps the store in a static
 * field, so it must run before any handler, seeds a join for user 103 that ends three days from
 * today, and maps each request path to a handler. Handlers find a course by course_id or else by
 * batch_id, and view decorates a deep copy of it with the caller's join state, completion and
 * doubt and discussion counts, leaving the stored record unchanged. Joins live in the my_courses
 * collection, which join and unjoin change and the listings, student lists and expiry check read;
 * a new rating replaces the user's earlier one for the same item and type. Completion is the
 * integer percent of a course's distinct content and test ids for which the user has consumption
 * or result records, so 2 of 3 gives 66.
 */
package com.cyvivik.standin;

import com.cyvivik.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Courses: listings (featured, all, free, mine), the course page, chapters and their contents,
 * joining and leaving, completion, ratings, reports, reviews, students and SD-card activation.
 * A course record of courses.json carries the fields of every course model the app parses
 * (CourseInfoRecord, Course, CourseData); the user's own state (joined, completion) is added per
 * answer. Nothing here is ever purchased: is_paid stays "0" and isPurchased false.
 */
final class CourseApi extends Api {

    private static Store st;
    private static final int PAGE = 10;

    static void register(Store store) {
        st = store;
        // renew@example.com (user 103) has joined a course that ends in three days
        if (st.user("103") != null && joinRecord("103", "1004") == null) {
            st.coll("my_courses").add(obj("user_id", "103", "course_id", "1004", "batch_id", "2004", "date", now(),
                    "expires", java.time.LocalDate.now().plusDays(3).toString()));
        }
        StandInServer.route(CourseApi::featured, "course/getFeaturedCourses");
        StandInServer.route(CourseApi::viewAll, "course/viewAllCourses", "Course/allFreeCoursesInfo");
        StandInServer.route(CourseApi::myCourses, "course/getMyCoursesListing");
        StandInServer.route(CourseApi::join, "course/addCourseToMyCourses");
        StandInServer.route(CourseApi::unjoin, "course/removeFromMyCourses");
        StandInServer.route(CourseApi::coursePage, "course/mainPdpPage", "Course/getCourseInfo", "Course/getCourseInformation");
        StandInServer.route(CourseApi::chapterContent, "course/getPackageChapter");
        StandInServer.route(CourseApi::toc, "course/suggestedCoursesTocListing", "course/getPackageDetail");
        StandInServer.route(CourseApi::completion, "user/studentCourseCompletion");
        StandInServer.route(CourseApi::relatedAssets, "course/getCourseRelatedAssets");
        StandInServer.route(CourseApi::extraCounts, "Course/myCoursesExtraCounts");
        StandInServer.route(CourseApi::sortKeys, "Course/getSortingKeys");
        StandInServer.route(CourseApi::rate, "course/courseRating");
        StandInServer.route(CourseApi::myRating, "Users/showUserRating");
        StandInServer.route(CourseApi::report, "Course/UserCourseReport");
        StandInServer.route(CourseApi::myReports, "Course/viewUserReport");
        StandInServer.route(CourseApi::reviews, "pdp/loadReviews");
        StandInServer.route(CourseApi::similar, "pdp/loadMoreSimilarCourses");
        StandInServer.route(CourseApi::students, "Course/allCourseStudents", "Course/allBatchUsers", "Course/courseStudentsTeacher");
        StandInServer.route(CourseApi::expiringSoon, "Course/coursesExpiringSoon");
        StandInServer.route(CourseApi::paymentProcess, "Course/userBatchPaymentProcess");
        StandInServer.route(CourseApi::activatePackage, "user/userPackageActivation");
    }

    static JsonObject course(String id) {
        JsonObject c = st.find("courses", "course_id", id);
        return c != null ? c : st.find("courses", "batch_id", id);
    }

    static JsonObject joinRecord(String userId, String courseId) {
        for (JsonElement e : where(st.coll("my_courses"), "user_id", userId)) {
            if (s(e.getAsJsonObject(), "course_id").equals(courseId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A course as the user sees it: the record plus joined, purchased (never), completion and its batch. */
    static JsonObject view(JsonObject c, String userId) {
        JsonObject o = c.deepCopy();
        String id = s(c, "course_id");
        JsonObject join = joinRecord(userId, id);
        boolean joined = join != null;
        o.addProperty("isJoined", joined);
        o.addProperty("is_batch_joined", joined);
        o.addProperty("isMineCourse", joined ? 1 : 0);
        o.addProperty("isPurchased", false);
        o.addProperty("isFav", joined ? "1" : "0");
        o.addProperty("completion", String.valueOf(completionOf(userId, id)));
        o.addProperty("expired_on", joined ? s(join, "expires") : "");
        JsonArray doubts = where(where(st.coll("messages"), "type", "doubt"), "course_id", id);
        JsonArray posts = where(st.coll("discussions"), "course_id", id);
        o.addProperty("totalDoubtCount", String.valueOf(doubts.size()));
        o.addProperty("newDoubtCount", String.valueOf(where(where(doubts, "to_id", userId), "status", "UNREAD").size()));
        o.addProperty("totalDiscussionCount", String.valueOf(posts.size()));
        o.addProperty("newDisscussionCount", "0");
        o.addProperty("totalUpdateCount", "0");
        o.addProperty("newUpdateCount", "0");
        o.addProperty("totalBatchCount", "1");
        o.add("batch", arr(batch(c, joined)));
        return o;
    }

    /** The course's batch (models Batch and BatchData). */
    static JsonObject batch(JsonObject c, boolean joined) {
        JsonObject b = pick(c, "section_id", "section_name", "description", "is_free", "batch_price", "start_date", "end_date", "rating",
                "course_id", "course_name", "course_description", "subject_id", "subjects", "price_info", "isFreeForPrev", "isTestSeries",
                "teacher", "instructor_name", "instructorId", "gradeId", "platform", "size", "duration", "DataFrom",
                "numAssessments", "numImages", "numNotes", "numMultimedia", "student_count");
        b.addProperty("subject_name", s(c, "subject"));
        b.addProperty("class_name", s(c, "grade"));
        b.addProperty("class_id", s(c, "gradeId"));
        b.addProperty("no_students", s(c, "total_users"));
        b.addProperty("status", "1");
        b.addProperty("support", "1");
        b.addProperty("is_batch_joined", joined);
        return b;
    }

    /** CourseData (login result, join/unjoin answers): course with its batch list. */
    static JsonObject courseData(JsonObject c) {
        JsonObject o = pick(c, "course_id", "course_name", "description", "grade", "section_id", "section_name", "author_name", "author_id", "DataFrom");
        o.add("batch", arr(batch(c, true)));
        return o;
    }

    /** CourseData of the login result: the courses a teacher teaches, then those the user joined. */
    static JsonArray joinedCourseData(String userId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : where(st.coll("courses"), "author_id", userId)) {
            a.add(courseData(e.getAsJsonObject()));
        }
        for (JsonElement e : where(st.coll("my_courses"), "user_id", userId)) {
            JsonObject c = course(s(e.getAsJsonObject(), "course_id"));
            if (c != null) {
                a.add(courseData(c));
            }
        }
        return a;
    }

    /** Course_data of the wall: the joined courses in the wall's flat form. */
    static JsonArray joinedCourseDataFlat(String userId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : where(st.coll("my_courses"), "user_id", userId)) {
            JsonObject c = course(s(e.getAsJsonObject(), "course_id"));
            if (c != null) {
                JsonObject cd = pick(c, "PsCourseId", "CourseName", "subject_id", "grade_id", "rating", "teacher", "subjects",
                        "numAssessments", "numNotes", "numMultimedia", "course_image");
                cd.addProperty("course_price", s(c, "price"));
                cd.addProperty("course_discount", s(c, "discounted_price"));
                cd.addProperty("course_duration", s(c, "duration"));
                cd.addProperty("course_sold_date", s(e.getAsJsonObject(), "date"));
                a.add(cd);
            }
        }
        return a;
    }

    /** Courses matching the usual filters: grade, subject(s), test series, free, rating. */
    static List<JsonObject> select(Req r) {
        String grade = r.p("gradeId", "grade", "filter_grade", "grade_id");
        String subjects = r.p("filter_subject", "subjectId", "subject");
        String testSeries = r.p("isTestSeries");
        if (r.p("test_series_type").equals("1")) {
            testSeries = "1";
        }
        boolean free = r.key.endsWith("allfreecoursesinfo") || r.p("courseType").equals("5");
        float minRating = 0;
        try {
            minRating = Float.parseFloat(r.p("filter_rating"));
        } catch (NumberFormatException ignored) {
        }
        Set<String> subjectSet = new HashSet<>();
        for (String sid : subjects.split(",")) {
            if (!sid.trim().isEmpty()) {
                subjectSet.add(sid.trim());
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.coll("courses")) {
            JsonObject c = e.getAsJsonObject();
            if ((grade.isEmpty() || s(c, "gradeId").equals(grade))
                    && (subjectSet.isEmpty() || subjectSet.contains(s(c, "subject_id")))
                    && (testSeries.isEmpty() || s(c, "isTestSeries").equals(testSeries))
                    && (!free || s(c, "price").equals("0"))
                    && Float.parseFloat(s(c, "rating")) >= minRating) {
                out.add(c);
            }
        }
        String sortBy = r.p("sortBy").toLowerCase(Locale.ROOT);
        Comparator<JsonObject> cmp = null;
        if (sortBy.contains("price")) {
            cmp = Comparator.comparingDouble(c -> Double.parseDouble(s(c, "discounted_price")));
        } else if (sortBy.contains("rating")) {
            cmp = Comparator.comparingDouble(c -> Double.parseDouble(s(c, "rating")));
        } else if (sortBy.contains("popular")) {
            cmp = Comparator.comparingInt(c -> Integer.parseInt(s(c, "total_users")));
        }
        if (cmp != null) {
            out.sort(r.p("sortOrder").equalsIgnoreCase("desc") || sortBy.endsWith("high") ? cmp.reversed() : cmp);
        }
        return out;
    }

    private static Object featured(Req r) {
        String userId = r.userId();
        Map<String, JsonArray> bySubject = new LinkedHashMap<>();
        JsonArray banners = new JsonArray();
        for (JsonObject c : select(r)) {
            bySubject.computeIfAbsent(s(c, "subject_id"), k -> new JsonArray()).add(view(c, userId));
            if (banners.size() < 3) {
                banners.add(view(c, userId));
            }
        }
        if (bySubject.isEmpty()) {
            return fail("No featured courses for your class yet.");
        }
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, JsonArray> g : bySubject.entrySet()) {
            String name = UserApi.subjectName(g.getKey());
            groups.add(obj("id", g.getKey(), "subject_id", g.getKey(), "subjectId", g.getKey(), "cat_course_id", "1", "title", name, "name", name, "totalCount", g.getValue().size(),
                    "total_count", g.getValue().size(), "isTestSeries", r.p("isTestSeries"), "list", g.getValue()));
        }
        return ok("Featured courses", obj("feature_courses", groups, "banners", banners));
    }

    private static Object viewAll(Req r) {
        List<JsonObject> all = select(r);
        String group = r.p("id");
        if (!group.isEmpty() && r.p("subjectId").isEmpty()) {
            all.removeIf(c -> !s(c, "subject_id").equals(group));
        }
        int page = Math.max(1, r.i("pageNo", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            list.add(view(all.get(i), r.userId()));
        }
        JsonArray subjects = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonObject c : all) {
            if (seen.add(s(c, "subject_id"))) {
                subjects.add(obj("subject_id", s(c, "subject_id"), "subject_name", s(c, "subject")));
            }
        }
        String total = String.valueOf(all.size());
        return ok(all.isEmpty() ? "No courses found." : total + " courses",
                obj("list", list, "total_courses", total, "view_all_courses", arr(obj("list", list, "subject_list", subjects, "filter_flag", true))));
    }

    private static Object myCourses(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        JsonArray list = new JsonArray();
        // the purchases list: nothing is ever paid here, so it holds none
        boolean purchases = "true".equalsIgnoreCase(r.p("userPurchased")) || "1".equals(r.p("userPurchased"));
        for (JsonElement e : purchases ? new JsonArray() : where(st.coll("my_courses"), "user_id", s(u, "user_id"))) {
            JsonObject c = course(s(e.getAsJsonObject(), "course_id"));
            String ts = r.p("isTestSeries");
            if (c != null && (ts.isEmpty() || s(c, "isTestSeries").equals(ts))) {
                list.add(view(c, s(u, "user_id")));
            }
        }
        return ok(list.size() == 0 ? (purchases ? "You have not bought any course yet." : "You have not joined any course yet.") : "My courses",
                obj("batch", list, "CourseInfoRecord", list, "list", list, "total_courses", String.valueOf(list.size())));
    }

    private static Object join(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        if (u.get("is_guest_user").getAsBoolean()) {
            return fail("Please login to join a course.");
        }
        JsonObject c = course(r.p("packageId", "courseId", "course_id", "batchId"));
        if (c == null) {
            return fail("No such course.");
        }
        if (joinRecord(s(u, "user_id"), s(c, "course_id")) == null) {
            st.coll("my_courses").add(obj("user_id", s(u, "user_id"), "course_id", s(c, "course_id"), "batch_id", s(c, "batch_id"),
                    "date", now(), "expires", ""));
        }
        return ok("You have joined " + s(c, "course_name") + ".", obj("course", joinedCourseData(s(u, "user_id"))));
    }

    private static Object unjoin(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        JsonObject c = course(r.p("batchId", "courseId", "packageId", "course_id"));
        if (c == null || joinRecord(s(u, "user_id"), s(c, "course_id")) == null) {
            return fail("This course is not in your courses.");
        }
        st.coll("my_courses").remove(joinRecord(s(u, "user_id"), s(c, "course_id")));
        return ok(s(c, "course_name") + " has been removed from your courses.", obj("course", joinedCourseData(s(u, "user_id"))));
    }

    private static Object coursePage(Req r) {
        JsonObject c = course(r.p("courseId", "course_id", "packageId", "batchId"));
        if (c == null) {
            return fail("No such course.");
        }
        JsonObject o = view(c, r.userId());
        JsonArray similar = new JsonArray();
        for (JsonElement e : st.coll("courses")) {
            JsonObject other = e.getAsJsonObject();
            if (other != c && s(other, "gradeId").equals(s(c, "gradeId"))) {
                similar.add(view(other, r.userId()));
            }
        }
        o.add("similar_courses", obj("list", similar));
        o.addProperty("total_similar_courses", String.valueOf(similar.size()));
        o.add("reviews", reviewsOf(s(c, "course_id")));
        o.addProperty("total_reviews", String.valueOf(o.getAsJsonArray("reviews").size()));
        return ok(s(c, "course_name"), obj("CourseInfoRecord", arr(o), "total_courses", "1"));
    }

    /** The course's reviews: those of the data file and the ratings users left with a message. */
    static JsonArray reviewsOf(String courseId) {
        JsonObject c = course(courseId);
        JsonArray a = c == null ? new JsonArray() : c.getAsJsonArray("reviews").deepCopy();
        for (JsonElement e : where(st.coll("ratings"), "item_id", courseId)) {
            JsonObject rating = e.getAsJsonObject();
            if (!s(rating, "message").isEmpty()) {
                JsonObject u = st.user(s(rating, "user_id"));
                a.add(obj("name", u == null ? "A learner" : s(UserApi.personal(u), "name"), "img", "", "desc", s(rating, "message"), "rating", s(rating, "rating")));
            }
        }
        return a;
    }

    static JsonObject chapter(String id) {
        return st.find("chapters", "id", id);
    }

    /** Chapters of a course (ChapterResponseModel.Chapter), each with its topics and contents. */
    static JsonArray chaptersOf(String courseId, String userId) {
        JsonArray a = new JsonArray();
        for (JsonElement e : where(st.coll("chapters"), "course_id", courseId)) {
            JsonObject ch = e.getAsJsonObject().deepCopy();
            ch.remove("course_id");
            JsonArray tests = TestApi.testsOfChapter(s(ch, "id"));
            ch.addProperty("totalTests", tests.size());
            ch.addProperty("quickTests", tests.size());
            int taken = 0;
            for (JsonElement t : tests) {
                taken += TestApi.lastResult(userId, s(t.getAsJsonObject(), "test_id")) != null ? 1 : 0;
            }
            ch.addProperty("totalTestsTaken", taken);
            // free (preview) chapters are open to all; the others need a purchase, which never happens here
            ch.addProperty("isPaid", !"1".equals(s(ch, "preview")));
            ch.addProperty("is_purchased", false);
            a.add(ch);
        }
        return a;
    }

    private static Object toc(Req r) {
        String courseId = r.rest(0).isEmpty() ? r.p("courseId", "packageId", "subjectId", "course_id", "batchId") : r.rest(0);
        String userId = r.rest(1).isEmpty() ? r.userId() : r.rest(1);
        JsonObject c = course(courseId);
        if (c == null) {
            return fail("No such course: " + courseId);
        }
        JsonArray chapters = chaptersOf(s(c, "course_id"), userId);
        return ok(s(c, "course_name"), obj("chapters", chapters, "subjects", chapters, "course_name", s(c, "course_name"),
                "course_id", s(c, "course_id"), "is_purchased", false));
    }

    private static Object chapterContent(Req r) {
        JsonObject ch = chapter(r.p("chapterId", "chapter_id"));
        if (ch == null) {
            return fail("No such chapter.");
        }
        JsonObject c = course(s(ch, "course_id"));
        JsonArray tests = new JsonArray();
        for (JsonElement t : TestApi.testsOfChapter(s(ch, "id"))) {
            tests.add(TestApi.listing(t.getAsJsonObject(), r.userId()));
        }
        JsonArray content = ch.getAsJsonArray("content").deepCopy();
        JsonObject o = ok(s(ch, "name"), obj("content", content, "topics", ch.getAsJsonArray("topics").deepCopy(),
                "test", tests, "total_test_count", tests.size()));
        o.addProperty("course_name", s(c, "course_name"));
        o.addProperty("heading", s(ch, "heading"));
        o.addProperty("description", s(ch, "description"));
        o.addProperty("price", Float.parseFloat(s(ch, "price")));
        o.addProperty("is_purchased", false);
        o.addProperty("pdfFlag", content.toString().contains("\"Notes\"") ? "1" : "0");
        o.addProperty("multimediaFlag", content.toString().contains("\"Multimedia\"") ? "1" : "0");
        o.addProperty("testFlag", tests.size() > 0 ? "1" : "0");
        return o;
    }

    /** Share (in %) of a course's videos, notes and tests the user has gone through. */
    static int completionOf(String userId, String courseId) {
        if (userId.isEmpty()) {
            return 0;
        }
        Set<String> items = new HashSet<>();
        for (JsonElement e : where(st.coll("chapters"), "course_id", courseId)) {
            for (JsonElement ct : e.getAsJsonObject().getAsJsonArray("content")) {
                items.add("m" + s(ct.getAsJsonObject(), "id"));
            }
            for (JsonElement t : TestApi.testsOfChapter(s(e.getAsJsonObject(), "id"))) {
                items.add("t" + s(t.getAsJsonObject(), "test_id"));
            }
        }
        if (items.isEmpty()) {
            return 0;
        }
        Set<String> done = new HashSet<>();
        for (JsonElement e : where(st.coll("media_consumed"), "userId", userId)) {
            done.add("m" + s(e.getAsJsonObject(), "mediaId"));
        }
        for (JsonElement e : where(st.coll("test_results"), "user_id", userId)) {
            done.add("t" + s(e.getAsJsonObject(), "test_id"));
        }
        done.retainAll(items);
        return done.size() * 100 / items.size();
    }

    /** Course ids named by a courseInfo parameter (any JSON holding ids), else the user's courses. */
    static List<String> courseIds(Req r) {
        List<String> ids = new ArrayList<>();
        JsonElement info = r.json("courseInfo", "course_info");
        if (info != null) {
            collectIds(info, ids);
        }
        for (String k : new String[]{"courseId", "packageId", "course_id"}) {
            if (!r.p(k).isEmpty()) {
                ids.add(r.p(k));
            }
        }
        if (ids.isEmpty()) {
            for (JsonElement e : where(st.coll("my_courses"), "user_id", r.userId())) {
                ids.add(s(e.getAsJsonObject(), "course_id"));
            }
        }
        ids.removeIf(id -> course(id) == null);
        return ids;
    }

    private static void collectIds(JsonElement e, List<String> ids) {
        if (e.isJsonPrimitive()) {
            ids.add(e.getAsString());
        } else if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                collectIds(x, ids);
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
                String k = x.getKey().toLowerCase(Locale.ROOT);
                if (k.contains("course") && k.contains("id") || k.equals("id") || k.contains("batch") || !x.getValue().isJsonPrimitive()) {
                    collectIds(x.getValue(), ids);
                }
            }
        }
    }

    private static Object completion(Req r) {
        JsonArray students = new JsonArray();
        for (String id : courseIds(r)) {
            JsonObject c = course(id);
            students.add(obj("course_id", s(c, "course_id"), "batch_id", s(c, "batch_id"), "completion", String.valueOf(completionOf(r.userId(), s(c, "course_id")))));
        }
        return ok("Course completion", obj("students", students));
    }

    private static Object relatedAssets(Req r) {
        JsonArray assets = new JsonArray();
        for (String id : courseIds(r)) {
            JsonObject c = course(id);
            assets.add(obj("course_id", s(c, "course_id"), "images", s(c, "numImages"), "multimedia", s(c, "numMultimedia"), "notes", s(c, "numNotes"),
                    "total_asset_size", s(c, "size"), "total_assets", Integer.parseInt(s(c, "numResources")),
                    "total_discussion", String.valueOf(where(st.coll("discussions"), "course_id", id).size()),
                    "total_doubts", String.valueOf(where(where(st.coll("messages"), "type", "doubt"), "course_id", id).size()),
                    "total_tests", s(c, "numAssessments"), "total_users", s(c, "total_users"), "updated_discussion", "0", "updated_doubts", "0",
                    "mock_test", String.valueOf(s(c, "mockTestsCount"))));
        }
        return ok("Course assets", obj("course_assets", assets));
    }

    private static Object extraCounts(Req r) {
        JsonArray counts = new JsonArray();
        for (JsonElement e : where(st.coll("my_courses"), "user_id", r.userId())) {
            JsonObject v = view(course(s(e.getAsJsonObject(), "course_id")), r.userId());
            counts.add(pick(v, "course_id", "batch_id", "newDoubtCount", "totalDoubtCount", "newDisscussionCount", "totalDiscussionCount",
                    "newUpdateCount", "totalUpdateCount", "completion"));
        }
        return ok("Counts", obj("courses", counts, "batch", counts));
    }

    private static Object sortKeys(Req r) {
        JsonArray data = new JsonArray();
        for (JsonElement e : st.obj("lists").getAsJsonArray("sort_keys")) {
            JsonObject k = e.getAsJsonObject();
            String key = s(k, "key");
            data.add(obj("key", key.startsWith("price") ? "price" : key, "order", key.endsWith("high") || !key.startsWith("price") ? "desc" : "asc",
                    "name", s(k, "name"), "value", s(k, "name")));
        }
        return ok("Sort by", obj("data", data));
    }

    private static Object rate(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        String type = r.p("type").isEmpty() ? "1" : r.p("type");
        String item = r.p("packageId", "id", "courseId");
        String rating = r.p("rating", "points");
        float value;
        try {
            value = Float.parseFloat(rating);
        } catch (NumberFormatException e) {
            return fail("Please give a rating from 1 to 5.");
        }
        if (value < 1 || value > 5) {
            return fail("Please give a rating from 1 to 5.");
        }
        if (type.equals("3") ? TestApi.test(item) == null : course(item) == null) {
            return fail("Nothing to rate: " + item);
        }
        JsonArray ratings = st.coll("ratings");
        for (int i = ratings.size() - 1; i >= 0; i--) {
            JsonObject x = ratings.get(i).getAsJsonObject();
            if (s(x, "user_id").equals(s(u, "user_id")) && s(x, "item_id").equals(item) && s(x, "type").equals(type)) {
                ratings.remove(i);
            }
        }
        ratings.add(obj("user_id", s(u, "user_id"), "item_id", item, "type", type, "rating", rating, "message", r.p("message"), "date", now()));
        return ok("Rating added succesfully", obj("rating", rating, "points", rating));
    }

    private static Object myRating(Req r) {
        String type = r.p("type").isEmpty() ? "1" : r.p("type");
        JsonObject last = null;
        for (JsonElement e : where(where(st.coll("ratings"), "user_id", r.userId()), "type", type)) {
            if (r.p("packageId", "id").isEmpty() || s(e.getAsJsonObject(), "item_id").equals(r.p("packageId", "id"))) {
                last = e.getAsJsonObject();
            }
        }
        return last == null ? ok("You have not rated yet.", obj("rating", "0", "points", "0"))
                : ok("Your rating", obj("rating", s(last, "rating"), "points", s(last, "rating"), "id", s(last, "item_id")));
    }

    private static Object report(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        JsonArray reports = st.coll("reports");
        JsonObject existing = first(where(reports, "user_id", s(u, "user_id")), "id", r.p("id"));
        if (existing == null) {
            existing = obj("id", r.p("id").isEmpty() ? st.newId() : r.p("id"), "user_id", s(u, "user_id"));
            reports.add(existing);
        }
        for (String k : new String[]{"status", "detail", "batchId", "dataFrom", "report_type", "comment_status"}) {
            if (!r.p(k).isEmpty()) {
                existing.addProperty(k, r.p(k));
            }
        }
        existing.addProperty("date", now());
        return ok("Thank you, your report has been recorded.", obj("id", s(existing, "id")));
    }

    private static Object myReports(Req r) {
        JsonArray mine = where(st.coll("reports"), "user_id", r.userId());
        return ok(mine.size() == 0 ? "You have not reported anything." : "Your reports", obj("user_course_report", mine));
    }

    private static Object reviews(Req r) {
        String id = r.p("courseId", "packageId", "course_id", "id");
        if (course(id) == null) {
            return fail("No such course.");
        }
        JsonArray all = reviewsOf(id);
        JsonObject o = ok("Reviews", obj("reviews", all, "publisher", course(id).getAsJsonArray("publisher")));
        o.addProperty("total_review", String.valueOf(all.size()));
        return o;
    }

    private static Object similar(Req r) {
        JsonObject c = course(r.p("courseId", "packageId", "course_id", "id"));
        if (c == null) {
            return fail("No such course.");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : st.coll("courses")) {
            if (e.getAsJsonObject() != c && s(e.getAsJsonObject(), "gradeId").equals(s(c, "gradeId"))) {
                list.add(view(e.getAsJsonObject(), r.userId()));
            }
        }
        JsonObject o = ok("Similar courses", obj("similar_courses", arr(obj("list", list))));
        o.addProperty("total_courses", String.valueOf(list.size()));
        return o;
    }

    /** StudentList: for a student, the teachers of their courses; for a teacher, the students who joined. */
    private static Object students(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        String courseId = r.p("courseId", "course_id", "packageId");
        String batchId = r.p("batchId", "batch_id");
        JsonArray people = new JsonArray();
        for (JsonElement e : st.coll("my_courses")) {
            JsonObject j = e.getAsJsonObject();
            JsonObject c = course(s(j, "course_id"));
            if (c == null || !courseId.isEmpty() && !s(c, "course_id").equals(courseId) || !batchId.isEmpty() && !batchId.equals("0") && !s(c, "batch_id").equals(batchId)) {
                continue;
            }
            boolean teacher = "teacher".equals(s(u, "user_type"));
            if (teacher && s(c, "author_id").equals(s(u, "user_id"))) {
                JsonObject student = st.user(s(j, "user_id"));
                if (student != null) {
                    people.add(person(s(student, "user_id"), s(UserApi.personal(student), "name") + " " + s(UserApi.personal(student), "last_name"), c));
                }
            } else if (!teacher && s(j, "user_id").equals(s(u, "user_id"))) {
                people.add(person(s(c, "author_id"), s(c, "teacher"), c));
            }
        }
        return ok(people.size() == 0 ? "Nobody to write to yet." : "People", obj("PersonalRecord", people, "totalStudentCount", String.valueOf(people.size())));
    }

    private static JsonObject person(String id, String name, JsonObject c) {
        return obj("id", id, "StudentName", name.trim(), "BatchName", s(c, "section_name"), "BatchId", s(c, "batch_id"), "courseId", s(c, "course_id"),
                "image", "", "ParentId", "", "isSelected", false);
    }

    /** The user's joined courses that end within a week; expired_on is the number of days left. */
    private static Object expiringSoon(Req r) {
        JsonArray soon = new JsonArray();
        for (JsonElement e : where(st.coll("my_courses"), "user_id", r.userId())) {
            String expires = s(e.getAsJsonObject(), "expires");
            JsonObject c = course(s(e.getAsJsonObject(), "course_id"));
            if (expires.length() < 10 || c == null) {
                continue;
            }
            long days = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.parse(expires.substring(0, 10)));
            if (days >= 0 && days <= 7) {
                JsonObject b = batch(c, true);
                b.addProperty("course_name", s(c, "course_name"));
                b.addProperty("expired_on", String.valueOf(days));
                soon.add(b);
            }
        }
        return obj("status", true, "message", soon.size() == 0 ? "No course is expiring soon." : "Your courses ending soon",
                "result_data", obj("batch", soon));
    }

    /** A payment step reported by the course page: recorded; nothing is marked paid. */
    private static Object paymentProcess(Req r) {
        st.coll("payment_attempts").add(record(r, "date", now()));
        return fail("Payment not received for this batch.");
    }

    private static Object activatePackage(Req r) {
        // an SD card package needs a purchased card; none has been sold here
        JsonObject o = fail("No SD card purchase was found for this account.");
        o.addProperty("sd_card_available", false);
        o.addProperty("activationMsg", "Buy the SD card edition of this course to activate it.");
        return o;
    }
}
