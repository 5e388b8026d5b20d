/*
 * Serves the test endpoints from the live "tests" collection and keeps what the app posts in the
 * "test_results", "test_attempts", "qod_answers", "bms_challenges" and "assignments" collections,
 * so register must run first to set the shared Store before any handler runs. A submitted attempt
 * is scored by score, which matches each chosen option id against the right_options flags of the
 * test's own questions, then appends the result; results, rank and analysis then read the user's
 * latest stored result for that test. Any test whose is_free_flag is not "1" is refused by
 * takeTest, downloadTest and saveResult, and is left out of Beat My Score, since no purchase is
 * ever recorded here.
 */
package com.cyvivik.standin;

import com.cyvivik.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Tests: listings, taking a test, scoring a submitted attempt on the server, results, rank,
 * answer analysis, offline download and sync, the question of the day and Beat My Score.
 * A test whose course is sold (is_free_flag "0") is only served to a buyer; nobody has bought
 * anything here, so only the free tests can be taken.
 */
final class TestApi extends Api {

    private static Store st;
    private static final int PAGE = 10;

    static void register(Store store) {
        st = store;
        StandInServer.route(TestApi::assessments, "test/getAssessments");
        StandInServer.route(TestApi::takeTest, "test/takeTest");
        StandInServer.route(TestApi::downloadTest, "tests/downloadTest");
        StandInServer.route(TestApi::saveResult, "test/saveTestResult", "test/saveTestOffline");
        StandInServer.route(TestApi::results, "test/userTestResults");
        StandInServer.route(TestApi::rank, "test/userTestRank");
        StandInServer.route(TestApi::analysis, "test/userTestAnalysis");
        StandInServer.route(TestApi::details, "tests/getTestDetails");
        StandInServer.route(TestApi::submitQod, "test/submitQod");
        StandInServer.route(TestApi::bmsSetup, "bms/getOpponentsAndRandomTest");
        StandInServer.route(TestApi::bmsSubmit, "bms/submitBms");
        StandInServer.route(TestApi::uploadAsset, "Assesments/uploadAsset");
    }

    static JsonObject test(String id) {
        return st.find("tests", "test_id", id);
    }

    static JsonArray testsOfChapter(String chapterId) {
        return where(st.coll("tests"), "chapter_id", chapterId);
    }

    static JsonObject lastResult(String userId, String testId) {
        JsonObject last = null;
        for (JsonElement e : where(where(st.coll("test_results"), "user_id", userId), "test_id", testId)) {
            last = e.getAsJsonObject();
        }
        return last;
    }

    /** AssessmentTestModel of a test for a user: no questions, with the user's attempts and the average rating. */
    static JsonObject listing(JsonObject t, String userId) {
        JsonObject o = t.deepCopy();
        o.remove("questions");
        String id = s(t, "test_id");
        JsonArray mine = where(where(st.coll("test_results"), "user_id", userId), "test_id", id);
        int best = -1;
        for (JsonElement e : mine) {
            best = Math.max(best, n(e.getAsJsonObject(), "marksObtained"));
        }
        JsonObject last = lastResult(userId, id);
        o.addProperty("attended", String.valueOf(mine.size()));
        o.addProperty("best_score", best < 0 ? "" : String.valueOf(best));
        o.addProperty("marks_obtained", last == null ? "" : s(last, "marksObtained"));
        o.addProperty("last_attempt_date", last == null ? "" : s(last, "date"));
        o.addProperty("is_re_attempt", last != null);
        o.addProperty("student_status", last == null ? "Not Attempted" : "Attempted");
        o.addProperty("complete_percent", last == null ? 0 : 100);
        JsonObject c = CourseApi.course(s(t, "course_id"));
        o.addProperty("course_name", c == null ? "" : s(c, "course_name"));
        JsonArray ratings = where(where(st.coll("ratings"), "type", "3"), "item_id", id);
        if (ratings.size() > 0) {
            float sum = Float.parseFloat(s(t, "rating"));
            for (JsonElement e : ratings) {
                sum += Float.parseFloat(s(e.getAsJsonObject(), "rating"));
            }
            o.addProperty("rating", String.valueOf(Math.round(sum / (ratings.size() + 1))));
        }
        return o;
    }

    /** Values of a filter in the para JSON ({"gradeId":[..],"subjectId":[..]}) or a plain parameter. */
    private static Set<String> filter(Req r, String name) {
        Set<String> out = new HashSet<>();
        JsonElement para = r.json("para");
        JsonElement v = para != null && para.isJsonObject() ? para.getAsJsonObject().get(name) : null;
        if (v != null && v.isJsonArray()) {
            for (JsonElement e : v.getAsJsonArray()) {
                out.add(e.getAsString().trim());
            }
        } else if (v != null && v.isJsonPrimitive()) {
            out.add(v.getAsString().trim());
        } else {
            for (String s : r.p(name).split(",")) {
                out.add(s.trim());
            }
        }
        out.remove("");
        return out;
    }

    private static Object assessments(Req r) {
        String userId = r.userId();
        Set<String> grades = filter(r, "gradeId");
        Set<String> subjects = filter(r, "subjectId");
        boolean attempted = r.p("showAttempted").equals("1");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.coll("tests")) {
            JsonObject t = e.getAsJsonObject();
            boolean done = lastResult(userId, s(t, "test_id")) != null;
            JsonObject c = CourseApi.course(s(t, "course_id"));
            if ((grades.isEmpty() || c != null && grades.contains(s(c, "gradeId")))
                    && (subjects.isEmpty() || subjects.contains(s(t, "subject_id"))) && done == attempted) {
                found.add(listing(t, userId));
            }
        }
        int page = Math.max(1, r.i("page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(found.size(), page * PAGE); i++) {
            list.add(found.get(i));
        }
        return ok(found.isEmpty() ? (attempted ? "You have not taken any test yet." : "No new tests for you.") : found.size() + " tests",
                obj("total_test_count", found.size(), "test", list));
    }

    private static Object details(Req r) {
        JsonObject t = test(r.p("testId", "test_id", "id"));
        return t == null ? fail("No such test.") : ok(s(t, "test_name"), listing(t, r.userId()));
    }

    /** Refuses a test of a sold course (nobody has paid for one here); null when it may be taken. */
    private static JsonObject lockedAnswer(JsonObject t) {
        return "1".equals(s(t, "is_free_flag")) ? null : fail("This test is part of a paid test series. Buy it to take this test.");
    }

    private static Object takeTest(Req r) {
        JsonObject t = test(r.p("testId", "test_id", "id"));
        if (t == null) {
            return fail("No such test.");
        }
        Object paper = paper(t, st.newId());
        if (((JsonObject) paper).get("status").getAsBoolean()) {
            st.coll("test_attempts").add(obj("testTransId", s(((JsonObject) paper).getAsJsonObject("result_data"), "testTransId"),
                    "test_id", s(t, "test_id"), "user_id", r.userId(), "date", now()));
        }
        return paper;
    }

    /** TakeTestResponseModel of an attempt at a test: its questions under the given transaction id. */
    static Object paper(JsonObject t, String trans) {
        JsonObject locked = lockedAnswer(t);
        if (locked != null) {
            return locked;
        }
        JsonArray questions = t.getAsJsonArray("questions").deepCopy();
        int i = 1;
        for (JsonElement q : questions) {
            q.getAsJsonObject().addProperty("questionNumber", String.valueOf(i++));
            q.getAsJsonObject().addProperty("question_attempt_status", "3");
        }
        return ok(s(t, "test_name"), obj("testId", s(t, "test_id"), "testTransId", trans, "code", "T" + s(t, "test_id"),
                "image_url", "{base}/img/", "totalTimeTaken", 0, "test_duration", s(t, "test_duration"), "questions", questions));
    }

    /** The paper of a test for offline use: the same for every download (so its MD5 holds). */
    private static Object downloadTest(Req r) {
        JsonObject t = test(r.p("id", "testId", "test_id"));
        return t == null ? fail("No such test.") : paper(t, "D" + s(t, "test_id"));
    }

    /** Scores an attempt (SubmitTestModel JSON) against the test's answers and keeps it. */
    static JsonObject score(JsonObject t, JsonObject submitted, String userId) {
        Map<String, JsonObject> answers = new HashMap<>();
        JsonArray given = submitted.has("questions") && submitted.get("questions").isJsonArray() ? submitted.getAsJsonArray("questions")
                : submitted.has("questions2") && submitted.get("questions2").isJsonArray() ? submitted.getAsJsonArray("questions2") : new JsonArray();
        for (JsonElement e : given) {
            JsonObject a = e.getAsJsonObject();
            String selected = s(a, "selectedOptionid");
            if (selected.isEmpty() && a.has("options")) {
                for (JsonElement o : a.getAsJsonArray("options")) {
                    if (o.getAsJsonObject().has("localSelectedOption") && o.getAsJsonObject().get("localSelectedOption").getAsBoolean()) {
                        selected = s(o.getAsJsonObject(), "id");
                    }
                }
            }
            answers.put(s(a, "id"), obj("selected", selected.isEmpty() ? "-1" : selected, "timetaken", n(a, "timetaken")));
        }
        int correct = 0, incorrect = 0, unattempted = 0, marks = 0, total = 0;
        JsonArray detail = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject();
            total += n(q, "question_marks");
            JsonObject a = answers.get(s(q, "id"));
            String selected = a == null ? "-1" : s(a, "selected");
            String status = "3";
            if (!selected.equals("-1")) {
                boolean right = false;
                for (JsonElement o : q.getAsJsonArray("options")) {
                    right |= s(o.getAsJsonObject(), "id").equals(selected) && o.getAsJsonObject().get("right_options").getAsBoolean();
                }
                status = right ? "0" : "1";
                if (right) {
                    correct++;
                    marks += n(q, "question_marks");
                } else {
                    incorrect++;
                }
            } else {
                unattempted++;
            }
            detail.add(obj("id", s(q, "id"), "selectedOptionid", selected, "status", status, "timetaken", a == null ? 0 : n(a, "timetaken")));
        }
        int time = submitted.has("totalTimeTaken") ? submitted.get("totalTimeTaken").getAsInt() : 0;
        String trans = s(submitted, "testTransId").isEmpty() ? st.newId() : s(submitted, "testTransId");
        JsonObject result = obj("user_id", userId, "test_id", s(t, "test_id"), "testTransId", trans, "challengeId", Integer.parseInt(st.newId()),
                "attemptedCount", correct + incorrect, "unattemptedCount", unattempted, "correctCount", correct, "incorrectCount", incorrect,
                "marksObtained", marks, "testTotalMarks", total, "testTotalQuestions", detail.size(), "totalTimeTaken", time,
                "questions", detail, "date", now());
        st.coll("test_results").add(result);
        return result;
    }

    private static Object saveResult(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        JsonElement json = r.json("jsonResult");
        if (json == null || !json.isJsonObject()) {
            return fail("No answers received.");
        }
        String testId = r.p("testId").isEmpty() ? s(json.getAsJsonObject(), "testId") : r.p("testId");
        JsonObject t = test(testId);
        if (t == null) {
            return fail("No such test: " + testId);
        }
        JsonObject locked = lockedAnswer(t);
        if (locked != null) {
            return locked;
        }
        JsonObject result = score(t, json.getAsJsonObject(), s(u, "user_id"));
        String msg = "Your result has been saved: " + s(result, "marksObtained") + "/" + s(result, "testTotalMarks") + ".";
        JsonObject saved = ok(msg, obj("message", msg, "challengeId", result.get("challengeId"), "testTransId", s(result, "testTransId")));
        // the offline sync marks the stored result of this test as synced
        saved.addProperty("test_id", testId);
        return saved;
    }

    /** Rank of the user's best score among the best scores of everyone who took the test. */
    private static int[] rankOf(String userId, String testId) {
        Map<String, Integer> best = new HashMap<>();
        for (JsonElement e : where(st.coll("test_results"), "test_id", testId)) {
            JsonObject x = e.getAsJsonObject();
            best.merge(s(x, "user_id"), n(x, "marksObtained"), Math::max);
        }
        Integer mine = best.get(userId);
        if (mine == null) {
            return null;
        }
        int rank = 1;
        for (int v : best.values()) {
            rank += v > mine ? 1 : 0;
        }
        return new int[]{rank, best.size()};
    }

    private static Object results(Req r) {
        String testId = r.p("testId", "test_id");
        JsonObject last = lastResult(r.userId(), testId);
        JsonObject t = test(testId);
        if (last == null || t == null) {
            return fail("You have not taken this test yet.");
        }
        int[] rank = rankOf(r.userId(), testId);
        JsonObject res = pick(last, "testTransId", "attemptedCount", "unattemptedCount", "correctCount", "incorrectCount", "marksObtained",
                "testTotalMarks", "testTotalQuestions", "totalTimeTaken");
        res.addProperty("testId", testId);
        res.addProperty("testTotalDuration", Integer.parseInt(s(t, "test_duration")));
        res.addProperty("rank", String.valueOf(rank[0]));
        res.addProperty("total_student", String.valueOf(rank[1]));
        return ok("Your result", res);
    }

    private static Object rank(Req r) {
        int[] rank = rankOf(r.userId(), r.p("testId", "test_id"));
        if (rank == null) {
            return fail("You have not taken this test yet.");
        }
        JsonObject o = ok("Rank " + rank[0] + " of " + rank[1], obj("rank", String.valueOf(rank[0]), "total_students", String.valueOf(rank[1])));
        o.addProperty("rank", String.valueOf(rank[0]));
        o.addProperty("total_students", String.valueOf(rank[1]));
        return o;
    }

    /** The questions of the last attempt with the user's answers (attemptStatus 1 correct, 2 wrong, 3/4 unanswered, 0 all). */
    private static Object analysis(Req r) {
        String testId = r.p("testId", "test_id");
        JsonObject last = lastResult(r.userId(), testId);
        JsonObject t = test(testId);
        if (last == null || t == null) {
            return fail("You have not taken this test yet.");
        }
        String want = r.p("attemptStatus");
        String status = want.equals("1") ? "0" : want.equals("2") ? "1" : want.equals("3") || want.equals("4") ? "3" : "";
        Map<String, JsonObject> given = new HashMap<>();
        for (JsonElement e : last.getAsJsonArray("questions")) {
            given.put(s(e.getAsJsonObject(), "id"), e.getAsJsonObject());
        }
        JsonArray questions = new JsonArray();
        int i = 1;
        for (JsonElement e : t.getAsJsonArray("questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            JsonObject a = given.get(s(q, "id"));
            q.addProperty("questionNumber", String.valueOf(i++));
            q.addProperty("question_attempt_status", s(a, "status"));
            q.addProperty("timetaken", n(a, "timetaken"));
            for (JsonElement o : q.getAsJsonArray("options")) {
                boolean chosen = s(o.getAsJsonObject(), "id").equals(s(a, "selectedOptionid"));
                o.getAsJsonObject().addProperty("selected", chosen);
                o.getAsJsonObject().addProperty("localSelectedOption", chosen);
            }
            if (status.isEmpty() || status.equals(s(a, "status"))) {
                questions.add(q);
            }
        }
        return ok(s(t, "test_name"), obj("testId", testId, "testTransId", s(last, "testTransId"), "code", "T" + testId, "image_url", "{base}/img/",
                "totalTimeTaken", last.get("totalTimeTaken"), "questions", questions));
    }

    static int qodPercent(String questionId) {
        JsonArray answers = where(st.coll("qod_answers"), "question_id", questionId);
        if (answers.size() == 0) {
            return 0;
        }
        int right = 0;
        for (JsonElement e : answers) {
            right += "1".equals(s(e.getAsJsonObject(), "correct")) ? 1 : 0;
        }
        return right * 100 / answers.size();
    }

    private static Object submitQod(Req r) {
        JsonObject q = first(st.obj("wall").getAsJsonArray("question_of_day"), "question_id", r.p("questionId"));
        if (q == null) {
            return fail("No such question.");
        }
        JsonArray answers = st.coll("qod_answers");
        JsonObject mine = first(where(answers, "user_id", r.userId()), "question_id", s(q, "question_id"));
        if (mine != null) {
            return fail("You have already answered today's question.");
        }
        boolean right = s(q, "question_correct_option_id").equals(r.p("userAns"));
        answers.add(obj("user_id", r.userId(), "question_id", s(q, "question_id"), "userAns", r.p("userAns"), "correct", right ? "1" : "0", "date", now()));
        int pct = qodPercent(s(q, "question_id"));
        String msg = (right ? "Correct! " : "Not quite. ") + pct + "% of students answered correctly";
        JsonObject o = ok(msg, obj("percentageMsg", msg, "percentageStat", String.valueOf(pct), "question_id", s(q, "question_id"),
                "question_correct_option_id", s(q, "question_correct_option_id")));
        o.addProperty("percentageMsg", msg);
        o.addProperty("percentageStat", String.valueOf(pct));
        return o;
    }

    /** Opponents (other learners of the grade with a score) and free quick tests of the subject. */
    private static Object bmsSetup(Req r) {
        String subject = r.p("subjectId");
        String userId = r.userId();
        JsonArray tests = new JsonArray();
        for (JsonElement e : st.coll("tests")) {
            JsonObject t = e.getAsJsonObject();
            if ((subject.isEmpty() || s(t, "subject_id").equals(subject)) && lockedAnswer(t) == null) {
                JsonObject c = CourseApi.course(s(t, "course_id"));
                tests.add(obj("testId", t.get("test_id"), "testType", s(t, "test_type"), "testName", s(t, "test_name"),
                        "testTotalMarks", s(t, "total_marks"), "totalQuestions", t.getAsJsonArray("questions").size(),
                        "totalTimeLimit", Integer.parseInt(s(t, "test_duration")), "chapterId", t.get("chapter_id"),
                        "courseName", c == null ? "" : s(c, "course_name"), "questions_details", new JsonArray()));
            }
        }
        JsonArray users = new JsonArray();
        for (JsonElement e : st.coll("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!s(u, "user_id").equals(userId) && "student".equals(s(u, "user_type")) && !u.get("is_guest_user").getAsBoolean()) {
                JsonObject p = UserApi.personal(u);
                users.add(obj("userId", Integer.parseInt(s(u, "user_id")), "userName", (s(p, "name") + " " + s(p, "last_name")).trim(),
                        "userImageUrl", s(p, "image"), "extraDetails", where(st.coll("test_results"), "user_id", s(u, "user_id")).size() + " tests taken",
                        "isSelected", false));
            }
        }
        if (tests.size() == 0) {
            return fail("No quick test is available for this subject yet.");
        }
        return ok("Pick an opponent and a test", obj("subjectList", new JsonArray(), "userList", users, "testList", tests));
    }

    private static Object bmsSubmit(Req r) {
        JsonObject t = test(r.p("testId"));
        if (t == null) {
            return fail("No such test.");
        }
        String challengeId = r.p("challengeId");
        JsonObject challenge = challengeId.isEmpty() || challengeId.equals("0") ? null : st.find("bms_challenges", "challengeId", challengeId);
        if (challenge == null) {
            // a new challenge: the challenger's score, to be shared
            challenge = record(r, "challengeId", st.newId(), "date", now());
            st.coll("bms_challenges").add(challenge);
            return ok("Challenge created. Share it with your friends!",
                    obj("challengeIdForSharing", Integer.parseInt(s(challenge, "challengeId")), "challengeId", Integer.parseInt(s(challenge, "challengeId"))));
        }
        challenge.addProperty("completerId", r.p("challengeCompleterId"));
        challenge.addProperty("completerMarks", r.p("marksObtained"));
        challenge.addProperty("completerTime", r.p("totalTime"));
        JsonElement challengerQuestions = null;
        try {
            challengerQuestions = com.google.gson.JsonParser.parseString(s(challenge, "questionList"));
        } catch (RuntimeException ignored) {
        }
        // the completer gets a fresh challenge of their own score to share
        JsonObject next = obj("challengeId", st.newId(), "date", now(), "testId", r.p("testId"), "challengerId", r.p("challengeCompleterId"),
                "challengerName", r.p("challengeCompleterName"), "marksObtained", r.p("marksObtained"), "totalTime", r.p("totalTime"),
                "questionList", r.p("questionList"));
        st.coll("bms_challenges").add(next);
        JsonObject challenger = st.user(s(challenge, "challengerId"));
        String picture = challenger == null ? "" : s(UserApi.personal(challenger), "image");
        return ok("Challenge completed.", obj("challengeId", Integer.parseInt(challengeId),
                "challengerMarks", (int) Math.round(number(s(challenge, "marksObtained"))), "challengerUserId", (int) number(s(challenge, "challengerId")),
                "challengerUserName", s(challenge, "challengerName"), "challengerImageURL", picture.isEmpty() ? "default" : picture.replace("{base}", r.base),
                "challengerTestDetails", challengerQuestions != null && challengerQuestions.isJsonArray() ? challengerQuestions : new JsonArray(),
                "newChallengeIdForSharing", Integer.parseInt(s(next, "challengeId"))));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Object uploadAsset(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        String name = r.files.isEmpty() ? r.p("fileName") : r.files.values().iterator().next();
        if (name.isEmpty()) {
            return fail("No file received.");
        }
        st.coll("assignments").add(record(r, "id", st.newId(), "file", name, "date", now()));
        return ok("Your answer sheet has been uploaded.");
    }
}
