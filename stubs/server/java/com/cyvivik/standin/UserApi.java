package com.cyvivik.standin;

import com.cyvivik.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.Locale;

/**
 * Accounts: sign-up, login (email/password, Facebook, Google), guests, one-time passwords,
 * password reset and change, profile, preferences, push ids, notifications and the app config.
 */
final class UserApi extends Api {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Store st;

    static void register(Store store) {
        st = store;
        StandInServer.route(UserApi::isUserDuplicate, "user/isUserDuplicate");
        StandInServer.route(UserApi::login, "user/login");
        StandInServer.route(UserApi::register, "user/userRegistration");
        StandInServer.route(UserApi::guestRegistration, "user/guestRegistration");
        StandInServer.route(UserApi::updateUserRole, "user/updateUserRole");
        StandInServer.route(UserApi::setPreference, "user/setPreference", "Users/editUserGrades");
        StandInServer.route(r -> ok("Preference list", st.obj("catalog")), "user/getPreference");
        StandInServer.route(UserApi::storeRegistrationId, "user/storeRegistrationId", "user/updateRegistrationId");
        StandInServer.route(UserApi::sendOtp, "user/sendOTP", "Registration/sendOtpForUser");
        StandInServer.route(UserApi::validateOtp, "user/validateOTP");
        StandInServer.route(UserApi::otpOrEmail, "user/getOTPorEMAIL");
        StandInServer.route(UserApi::resetPassword, "user/resetPassword");
        StandInServer.route(UserApi::changePassword, "user/changePassword");
        StandInServer.route(r -> ok("You have been logged out."), "user/logOut");
        StandInServer.route(UserApi::profile, "user/profile");
        StandInServer.route(UserApi::editProfile, "user/editProfile");
        StandInServer.route(UserApi::wallData, "Wall/getWallData");
        StandInServer.route(UserApi::feeds, "user/getFeeds");
        StandInServer.route(UserApi::changeImage, "Users/changeImage");
        StandInServer.route(UserApi::userGrades, "Users/getUserGrades");
        StandInServer.route(UserApi::deleteGradeSubject, "Users/deleteUserSubjectGrades");
        StandInServer.route(UserApi::mobileVerified, "Users/isMobileVerified");
        StandInServer.route(UserApi::notifications, "notification/getNotifications");
        StandInServer.route(UserApi::notificationRead, "notification/setNotificationAsRead");
        StandInServer.route(r -> ok("Configuration", st.obj("config")), "config/index");
        StandInServer.route(UserApi::versionCheck, "config/versionUpdateCheck");
        // what the app reports and keeps no answer from: recorded, acknowledged
        StandInServer.route(r -> saved(r, "feedback", "Thank you for your feedback!"), "user/userFeedback");
        StandInServer.route(r -> saved(r, "app_exits", "Bye!"), "Users/appExit");
        StandInServer.route(r -> saved(r, "media_consumed", "Saved"), "Users/saveMediaConsumed");
        StandInServer.route(r -> saved(r, "payment_back_presses", "Saved"), "Users/paymentBackButtonTrack");
        StandInServer.route(UserApi::referrer, "Users/updateRRInvitePoints");
    }

    static JsonObject saved(Req r, String coll, String message) {
        st.coll(coll).add(record(r, "id", st.newId(), "date", now()));
        return ok(message);
    }

    /** The signed-in user named by the request, or null. */
    static JsonObject user(Req r) {
        return st.user(r.userId());
    }

    static JsonObject noUser(Req r) {
        return fail(r.userId().isEmpty() ? "Please login first." : "No such user: " + r.userId());
    }

    static JsonObject byEmail(String email) {
        return email.isEmpty() ? null : st.find("users", "email", email);
    }

    static JsonObject personal(JsonObject u) {
        if (!u.has("personal") || !u.get("personal").isJsonObject()) {
            u.add("personal", new JsonObject());
        }
        return u.getAsJsonObject("personal");
    }

    private static String token() {
        return "tok-" + Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    }

    /** LoginResponseModel.LoginResultModel of a user: the record without its password, with live counts. */
    static JsonObject loginResult(JsonObject u) {
        JsonObject r = u.deepCopy();
        r.remove("password");
        r.remove("reset_allowed");
        JsonObject p = r.getAsJsonObject("personal");
        if (p != null && !p.has("residential_Adress")) {
            p.addProperty("residential_Adress", s(p, "address"));
        }
        r.remove("fbId");
        r.remove("googleId");
        String id = s(u, "user_id");
        JsonArray mine = where(st.coll("messages"), "to_id", id);
        r.addProperty("message_count", String.valueOf(unread(mine, "message")));
        r.addProperty("doubt_count", String.valueOf(unread(mine, "doubt")));
        r.addProperty("reminder_count", String.valueOf(unread(mine, "notes")));
        int notes = 0;
        for (JsonElement e : where(st.coll("notifications"), "user_id", id)) {
            notes += e.getAsJsonObject().get("read").getAsBoolean() ? 0 : 1;
        }
        r.addProperty("notification_count", String.valueOf(notes));
        r.add("preference_info", preferenceInfo(u));
        JsonArray grades = where(st.coll("user_grades"), "user_id", id);
        r.addProperty("total_grades", String.valueOf(Math.max(grades.size(), s(u, "grade_id").isEmpty() ? 0 : 1)));
        r.addProperty("total_subjects", String.valueOf(s(u, "subject_ids").isEmpty() ? 0 : s(u, "subject_ids").split(",").length));
        r.add("course", CourseApi.joinedCourseData(id));
        return r;
    }

    private static int unread(JsonArray messages, String type) {
        int n = 0;
        for (JsonElement e : messages) {
            JsonObject m = e.getAsJsonObject();
            n += type.equalsIgnoreCase(s(m, "type")) && "UNREAD".equalsIgnoreCase(s(m, "status")) ? 1 : 0;
        }
        return n;
    }

    /** The catalog entries of the user's chosen grade and subjects, or null before a choice. */
    static JsonObject preferenceInfo(JsonObject u) {
        JsonObject grade = grade(s(u, "grade_id"));
        if (grade == null) {
            return null;
        }
        JsonArray subjects = new JsonArray();
        for (String sid : s(u, "subject_ids").split(",")) {
            for (JsonElement e : grade.getAsJsonArray("subject")) {
                if (s(e.getAsJsonObject(), "id").equals(sid.trim())) {
                    subjects.add(e.deepCopy());
                }
            }
        }
        return obj("course_id", s(grade, "id"), "course_name", s(grade, "name"), "grade_id", s(grade, "id"), "grade_name", s(grade, "name"),
                "cat_id", s(u, "category_id"), "sub_cat_id", s(u, "subcategory_id"), "subjects", subjects);
    }

    /** A grade of the catalog (with its subjects), by id. */
    static JsonObject grade(String gradeId) {
        for (JsonElement c : st.obj("catalog").getAsJsonArray("category")) {
            for (JsonElement sc : c.getAsJsonObject().getAsJsonArray("subcategory")) {
                JsonObject g = first(sc.getAsJsonObject().getAsJsonArray("grade"), "id", gradeId);
                if (g != null) {
                    return g;
                }
            }
        }
        return null;
    }

    static String subjectName(String subjectId) {
        for (JsonElement c : st.obj("catalog").getAsJsonArray("category")) {
            for (JsonElement sc : c.getAsJsonObject().getAsJsonArray("subcategory")) {
                for (JsonElement g : sc.getAsJsonObject().getAsJsonArray("grade")) {
                    JsonObject sub = first(g.getAsJsonObject().getAsJsonArray("subject"), "id", subjectId);
                    if (sub != null) {
                        return s(sub, "name");
                    }
                }
            }
        }
        return "";
    }

    private static Object isUserDuplicate(Req r) {
        JsonObject u = byEmail(r.p("email"));
        return u == null ? fail("No account is registered with this email.")
                : ok("An account exists with this email.", obj("user_id", s(u, "user_id"), "user_type", s(u, "user_type")));
    }

    private static Object login(Req r) {
        String email = r.p("email");
        JsonObject u = byEmail(email);
        if (u == null || u.has("is_guest_user") && u.get("is_guest_user").getAsBoolean()) {
            return fail("No account found for " + email + ". Please sign up first.");
        }
        String mode = r.p("mode");
        if (mode.isEmpty() || mode.equals("1")) {
            if (s(u, "password").isEmpty()) {
                return fail("No password is set for this account. Use \"Forgot password\" to set one.");
            }
            if (!s(u, "password").equals(r.p("password"))) {
                return fail("Invalid email or password.");
            }
        } else {
            // Facebook / Google: the social SDK has signed the user in; the id is kept on first use
            String key = mode.equals("2") ? "fbId" : "googleId";
            String id = r.p(key);
            if (id.isEmpty()) {
                return fail("Social sign-in failed: no account id.");
            }
            if (!s(u, key).isEmpty() && !s(u, key).equals(id)) {
                return fail("This email is linked to another " + (mode.equals("2") ? "Facebook" : "Google") + " account.");
            }
            u.addProperty(key, id);
        }
        keepDevice(u, r);
        return ok("Login successful", loginResult(u));
    }

    private static void keepDevice(JsonObject u, Req r) {
        for (String k : new String[]{"registrationId", "deviceId", "gen_id", "latitude", "longitude"}) {
            if (!r.p(k).isEmpty()) {
                u.addProperty(k.equals("latitude") || k.equals("longitude") ? "last_" + k : k, r.p(k));
            }
        }
    }

    private static Object register(Req r) {
        String email = r.p("email").toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return fail("Please provide a valid email.");
        }
        JsonObject u = byEmail(email);
        if (u != null && !(u.has("is_guest_user") && u.get("is_guest_user").getAsBoolean())) {
            return fail("An account with this email already exists. Please login.");
        }
        String mode = r.p("mode");
        if ((mode.equals("2") && r.p("fbId").isEmpty()) || (mode.equals("3") && r.p("googleId").isEmpty())) {
            return fail("Social sign-up failed: no account id.");
        }
        JsonObject guest = st.user(r.p("guestUserId"));
        u = guest != null ? guest : newUser();
        u.addProperty("email", email);
        u.addProperty("is_guest_user", false);
        u.addProperty("user_type", r.p("userType").isEmpty() ? (guest != null ? "student" : "NA") : r.p("userType"));
        if (!r.p("password").isEmpty()) {
            u.addProperty("password", r.p("password"));
        }
        if (mode.equals("2")) {
            u.addProperty("fbId", r.p("fbId"));
        } else if (mode.equals("3")) {
            u.addProperty("googleId", r.p("googleId"));
        }
        String name = r.p("name", "first_name");
        if (name.isEmpty()) {
            name = email.substring(0, email.indexOf('@'));
        }
        JsonObject p = personal(u);
        p.addProperty("name", name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name);
        p.addProperty("last_name", name.contains(" ") ? name.substring(name.indexOf(' ') + 1) : "");
        p.addProperty("username", email);
        p.addProperty("email", email);
        if (!r.p("mobile", "mobileNo").isEmpty()) {
            p.addProperty("mobile", r.p("mobile", "mobileNo"));
            p.addProperty("mobile_no", r.p("mobile", "mobileNo"));
        }
        keepDevice(u, r);
        if (guest == null) {
            st.coll("users").add(u);
        }
        return ok("Your account has been created.", loginResult(u));
    }

    private static JsonObject newUser() {
        JsonObject u = obj("user_id", st.newId(), "token", token(), "user_type", "NA", "is_guest_user", false, "user_status", "active",
                "is_mobile_verified", false, "mobile", "", "is_subscribed", "0", "show_subscription", false, "trialConsumed", false,
                "isFreeTrialTaken", false, "subscriptionRemainingDays", 0, "subscriptionType", "unsubscribe", "subscriptionMessage", "You have no active subscription.",
                "is_benefit_visited", "1", "interested_tution", "0", "profile_precentage", "20", "category_id", "", "subcategory_id", "", "grade_id", "", "subject_ids", "");
        u.addProperty("invite_url", "https://web.learnsite.example/app/invite?code=U" + s(u, "user_id"));
        u.add("personal", obj("name", "", "last_name", "", "username", "", "email", "", "mobile", "", "mobile_no", "", "image", "{base}/img/avatar-default.png",
                "address", "", "address1", "", "aboutUs", "", "about_us", "", "experience", "", "qualification", "", "schoolName", "", "school_name", "", "user_school", ""));
        return u;
    }

    private static Object guestRegistration(Req r) {
        JsonObject u = newUser();
        u.addProperty("is_guest_user", true);
        u.addProperty("is_guest_user_login", true);
        u.addProperty("user_type", "student");
        u.addProperty("deviceId", r.p("deviceId"));
        personal(u).addProperty("name", "Guest");
        if (!choosePreference(u, r)) {
            return fail("Please choose your class and subjects.");
        }
        st.coll("users").add(u);
        return ok("Welcome! You are browsing as a guest.", loginResult(u));
    }

    /** Sets grade, subjects, category and sub-category from the request; false when the grade is unknown. */
    private static boolean choosePreference(JsonObject u, Req r) {
        String gradeId = r.p("gradeId", "grade_id");
        JsonObject grade = grade(gradeId);
        if (grade == null) {
            return false;
        }
        u.addProperty("grade_id", gradeId);
        u.addProperty("subject_ids", r.p("subjectId", "subject_id", "subjectIds"));
        if (!r.p("categoryId", "category_id").isEmpty()) {
            u.addProperty("category_id", r.p("categoryId", "category_id"));
        }
        if (!r.p("subcategoryId", "sub_category_id", "subCategoryId").isEmpty()) {
            u.addProperty("subcategory_id", r.p("subcategoryId", "sub_category_id", "subCategoryId"));
        }
        return true;
    }

    private static Object setPreference(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        if (!choosePreference(u, r)) {
            return fail("Unknown class: " + r.p("gradeId", "grade_id"));
        }
        return ok("Your preferences have been saved.", loginResult(u));
    }

    private static Object userGrades(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        JsonObject info = preferenceInfo(u);
        return ok("Your classes", obj("grades", info == null ? new JsonArray() : arr(info)));
    }

    private static Object deleteGradeSubject(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        String subject = r.p("subjectId", "subject_id");
        StringBuilder left = new StringBuilder();
        for (String sid : s(u, "subject_ids").split(",")) {
            if (!sid.trim().isEmpty() && !sid.trim().equals(subject)) {
                left.append(left.length() > 0 ? "," : "").append(sid.trim());
            }
        }
        u.addProperty("subject_ids", left.toString());
        return ok("Subject removed.");
    }

    private static Object updateUserRole(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        String type = r.p("userType").toLowerCase(Locale.ROOT);
        if (!type.equals("student") && !type.equals("teacher")) {
            return fail("Unknown role: " + r.p("userType"));
        }
        u.addProperty("user_type", type);
        u.addProperty("is_benefit_visited", type.equals("student") ? "1" : "3");
        return ok("You are registered as a " + type + ".");
    }

    private static Object storeRegistrationId(Req r) {
        JsonObject u = user(r);
        if (u != null && !r.p("registrationId").isEmpty()) {
            u.addProperty("registrationId", r.p("registrationId"));
        }
        return u == null ? noUser(r) : ok("Push registration saved.");
    }

    private static Object sendOtp(Req r) {
        JsonObject u = user(r);
        String mobile = r.p("mobileNo", "mobile", "mobile_no", "phone_number");
        if (!mobile.matches("[6-9][0-9]{9}")) {
            return fail("Please provide a valid 10 digit mobile number.");
        }
        JsonObject owner = st.find("users", "mobile", mobile);
        if (owner != null && owner != u && owner.get("is_mobile_verified").getAsBoolean()) {
            return fail("This mobile number is already registered with another account.");
        }
        String otp = String.format("%06d", RANDOM.nextInt(1000000));
        st.otps.put(mobile, otp);
        if (u != null) {
            st.otps.put(s(u, "user_id"), otp);
        }
        StandInServer.log("SMS to " + mobile + ": your one-time password is " + otp);
        return ok("An OTP has been sent to " + mobile + ".", obj("mobile", mobile, "userid", u == null ? "" : s(u, "user_id")));
    }

    /** True when the request's otp matches the last one sent to the mobile (or user); it is then used up. */
    static boolean otpMatches(String key, String otp) {
        String sent = st.otps.get(key);
        if (sent != null && sent.equals(otp)) {
            st.otps.values().remove(sent);
            return true;
        }
        return false;
    }

    private static Object validateOtp(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        String mobile = r.p("mobileNo", "mobile", "mobile_no", "phone_number");
        if (!otpMatches(mobile.isEmpty() ? s(u, "user_id") : mobile, r.p("otp"))) {
            return fail("The OTP you entered is incorrect.");
        }
        if (!mobile.isEmpty()) {
            u.addProperty("mobile", mobile);
            personal(u).addProperty("mobile", mobile);
            personal(u).addProperty("mobile_no", mobile);
        }
        u.addProperty("is_mobile_verified", true);
        return ok("Your mobile number has been verified.", obj("mobile", s(u, "mobile"), "is_mobile_verified", true));
    }

    private static Object otpOrEmail(Req r) {
        String v = r.p("email_no", "emailOrMobile", "email", "mobile", "mobileNo", "username", "no", "value");
        JsonObject u = v.contains("@") ? byEmail(v) : st.find("users", "mobile", v);
        if (u == null) {
            return fail("No account found for " + v + ".");
        }
        JsonObject o;
        if (v.contains("@")) {
            StandInServer.log("mail to " + v + ": reset your password at https://web.learnsite.example/reset?u=" + s(u, "user_id"));
            o = ok("An email has been sent to you with the link and instructions to reset your password.",
                    obj("message", "An email has been sent to " + v + "."));
        } else {
            String otp = String.format("%06d", RANDOM.nextInt(1000000));
            st.otps.put(s(u, "user_id"), otp);
            st.otps.put(v, otp);
            StandInServer.log("SMS to " + v + ": your one-time password is " + otp);
            o = ok("An OTP has been sent to " + v + ".", obj("message", "An OTP has been sent to " + v + "."));
        }
        o.addProperty("userid", s(u, "user_id"));
        return o;
    }

    private static Object resetPassword(Req r) {
        JsonObject u = st.user(r.p("userid", "userId", "user_id"));
        if (u == null) {
            return fail("No such user.");
        }
        String pw = r.p("password", "newPassword", "new_password");
        if (!r.p("otp").isEmpty()) {
            if (!otpMatches(s(u, "user_id"), r.p("otp"))) {
                return fail("The OTP you entered is incorrect.");
            }
            u.addProperty("reset_allowed", true);
        }
        if (!u.has("reset_allowed") || !u.get("reset_allowed").getAsBoolean()) {
            return fail("Please verify the OTP sent to your mobile first.");
        }
        if (pw.isEmpty()) {
            // the OTP step alone: accepted, the password follows
            JsonObject o = ok("OTP verified.", obj("message", "OTP verified. Please set a new password."));
            o.addProperty("userid", s(u, "user_id"));
            return o;
        }
        if (pw.length() < 6) {
            return fail("The password must have at least 6 characters.");
        }
        u.addProperty("password", pw);
        u.remove("reset_allowed");
        return ok("Your password has been reset. Please login.");
    }

    private static Object changePassword(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        if (!s(u, "password").equals(r.p("oldPassword"))) {
            return fail("Your old password is incorrect.");
        }
        if (r.p("newPassword").length() < 6) {
            return fail("The new password must have at least 6 characters.");
        }
        u.addProperty("password", r.p("newPassword"));
        return ok("Your password has been changed.");
    }

    private static Object profile(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        JsonObject res = loginResult(u);
        if (!r.p("wall_need").equalsIgnoreCase("no")) {
            res.add("wall_data", wall(u, r));
        }
        return ok("Profile", res);
    }

    /** CyvivikWallDataModel: counts, trending courses, the question of the day and the fun zone. */
    static JsonObject wall(JsonObject u, Req r) {
        String grade = r.p("gradeId").isEmpty() ? s(u, "grade_id") : r.p("gradeId");
        JsonObject wall = st.obj("wall");
        JsonArray trending = new JsonArray();
        for (JsonElement e : st.coll("courses")) {
            JsonObject c = e.getAsJsonObject();
            if (grade.isEmpty() || s(c, "gradeId").equals(grade)) {
                JsonObject cd = pick(c, "PsCourseId", "CourseName", "subject_id", "grade_id", "rating", "teacher", "subjects",
                        "numAssessments", "numNotes", "numMultimedia", "course_image");
                cd.addProperty("course_price", s(c, "price"));
                cd.addProperty("course_discount", s(c, "discounted_price"));
                cd.addProperty("course_duration", s(c, "duration"));
                cd.addProperty("hardware_id", s(c, "hw_type"));
                trending.add(cd);
            }
        }
        JsonArray questions = where(wall.getAsJsonArray("question_of_day"), "grade_id", grade);
        if (questions.size() == 0) {
            questions = wall.getAsJsonArray("question_of_day");
        }
        JsonArray qod = new JsonArray();
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            JsonObject answer = first(where(st.coll("qod_answers"), "user_id", s(u, "user_id")), "question_id", s(q, "question_id"));
            int pct = TestApi.qodPercent(s(q, "question_id"));
            q.addProperty("user_selected_option_id", answer == null ? "" : s(answer, "userAns"));
            q.addProperty("question_submit_status", answer != null);
            q.addProperty("percentageStat", String.valueOf(pct));
            q.addProperty("percentageMsg", pct + "% of students answered correctly");
            JsonArray options = new JsonArray();
            for (JsonElement o : q.getAsJsonArray("options")) {
                options.add(obj("option_id", s(o.getAsJsonObject(), "id"), "option_statement", s(o.getAsJsonObject(), "text"), "option_img", ""));
            }
            q.add("option_data", options);
            qod.add(q);
        }
        JsonArray fun = wall.getAsJsonArray("fun_zone");
        String tutors = String.valueOf(st.coll("tutors").size());
        String tests = String.valueOf(st.coll("tests").size());
        String courses = String.valueOf(trending.size());
        JsonObject inner = obj("test_count", tests, "tutor_count", tutors, "course_count", courses, "trending_courses", trending,
                "question_of_day_data", qod, "total_funzone_count", fun.size(), "fun_zone", fun,
                "percentageMsg", qod.size() > 0 ? s(qod.get(0).getAsJsonObject(), "percentageMsg") : "",
                "percentageStat", qod.size() > 0 ? s(qod.get(0).getAsJsonObject(), "percentageStat") : "");
        JsonObject w = obj("grade_id", grade, "subject_id", s(u, "subject_ids"), "tutor_count", tutors, "test_count", tests, "course_count", courses,
                "course_data", CourseApi.joinedCourseDataFlat(s(u, "user_id")), "trending_courses", trending,
                "total_funzone_count", fun.size(), "fun_zone", fun, "question_of_day_data", qod, "result_data", inner);
        w.addProperty("status", true);
        w.addProperty("message", "Wall");
        return w;
    }

    private static Object wallData(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        return wall(u, r);
    }

    /** FunZoneListingModel: a page (pageNo, 5 a page) of the fun zone feed. */
    private static Object feeds(Req r) {
        JsonArray all = st.obj("wall").getAsJsonArray("fun_zone");
        int page = Math.max(1, r.i("pageNo", 1));
        JsonArray shown = new JsonArray();
        for (int i = (page - 1) * 5; i < Math.min(all.size(), page * 5); i++) {
            shown.add(all.get(i));
        }
        return ok(shown.size() == 0 ? "No more posts." : "Fun zone", obj("fun_zone", shown, "total_funzone_count", all.size()));
    }

    private static Object editProfile(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        JsonObject p = personal(u);
        JsonElement jr = r.json("jsonResult");
        if (jr != null && jr.isJsonObject() && jr.getAsJsonObject().has("profile")) {
            JsonElement prof = jr.getAsJsonObject().get("profile");
            JsonObject f = prof.isJsonArray() ? prof.getAsJsonArray().get(0).getAsJsonObject() : prof.getAsJsonObject();
            String email = s(f, "email").trim();
            if (!email.isEmpty() && !email.equalsIgnoreCase(s(u, "email"))) {
                if (byEmail(email) != null) {
                    return fail("This email is used by another account.");
                }
                u.addProperty("email", email);
                p.addProperty("email", email);
            }
            String mobile = s(f, "mobile").trim();
            if (!mobile.isEmpty() && !mobile.equals(s(u, "mobile"))) {
                if (!mobile.matches("[6-9][0-9]{9}")) {
                    return fail("Please provide a valid 10 digit mobile number.");
                }
                u.addProperty("mobile", mobile);
                u.addProperty("is_mobile_verified", false);
                p.addProperty("mobile", mobile);
                p.addProperty("mobile_no", mobile);
            }
            p.addProperty("qualification", s(f, "qualification"));
            p.addProperty("experience", s(f, "exp"));
            p.addProperty("schoolName", s(f, "school"));
            p.addProperty("school_name", s(f, "school"));
            p.addProperty("user_school", s(f, "school"));
            p.addProperty("aboutUs", s(f, "aboutUs"));
            p.addProperty("about_us", s(f, "aboutUs"));
        }
        if (!r.p("address").isEmpty()) {
            p.addProperty("address", r.p("address"));
            p.addProperty("address1", r.p("address"));
            p.addProperty("latitude", r.p("lat"));
            p.addProperty("longitude", r.p("lng"));
        }
        if (!r.p("city_id").isEmpty()) {
            p.addProperty("city_id", r.p("city_id"));
            p.addProperty("area", r.p("area"));
        }
        return ok("Your profile has been updated.", loginResult(u));
    }

    private static Object changeImage(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        String data = r.p("attachment", "profile_image", "image");
        String name = r.p("fileName").isEmpty() ? "profile-" + st.newId() + ".png" : r.p("fileName");
        if (!MiscApi.keepUpload("userfiles/" + s(u, "user_id") + "/" + name, data, r.fileData.get("fileName"))) {
            return fail("No image received.");
        }
        personal(u).addProperty("image", "{base}/2_6/userFiles/" + s(u, "user_id") + "/" + name);
        JsonObject o = ok("Your photo has been updated.");
        o.addProperty("profileImage", s(personal(u), "image"));
        o.addProperty("profile_image", s(personal(u), "image"));
        return o;
    }

    private static Object mobileVerified(Req r) {
        JsonObject u = user(r);
        return u == null ? noUser(r) : ok(u.get("is_mobile_verified").getAsBoolean() ? "Mobile number verified" : "Mobile number not verified",
                obj("is_mobile_verified", u.get("is_mobile_verified"), "mobile", s(u, "mobile")));
    }

    private static Object notifications(Req r) {
        JsonObject u = user(r);
        if (u == null) {
            return noUser(r);
        }
        JsonArray list = where(st.coll("notifications"), "user_id", s(u, "user_id"));
        return list.size() == 0 ? ok("You have no notifications.", list) : ok("Notifications", list);
    }

    private static Object notificationRead(Req r) {
        String id = r.p("notification_id", "notificationId", "id");
        JsonObject n = st.find("notifications", "id", id);
        if (n == null) {
            return fail("No such notification: " + id);
        }
        n.addProperty("read", true);
        return ok("Marked as read.");
    }

    private static Object versionCheck(Req r) {
        JsonObject cfg = st.obj("config");
        int have = r.i("app_version_code", r.i("versionCode", r.i("apk_version", Integer.MAX_VALUE)));
        boolean update = have < cfg.get("latest_version_code").getAsInt();
        return ok(update ? s(cfg, "update_text") : "You have the latest version.",
                obj("isUpdateAvailable", update, "update_available", update, "forceUpgrade", update ? s(cfg, "force_upgrade") : "0",
                        "text", s(cfg, "update_text"), "url", s(cfg, "update_url"), "latest_version_code", cfg.get("latest_version_code")));
    }

    private static Object referrer(Req r) {
        String code = r.p("code");
        JsonObject inviter = null;
        for (JsonElement e : st.coll("users")) {
            if (s(e.getAsJsonObject(), "invite_url").endsWith("code=" + code)) {
                inviter = e.getAsJsonObject();
            }
        }
        if (inviter == null) {
            return fail("Unknown invite code: " + code);
        }
        st.coll("referrals").add(record(r, "inviter", s(inviter, "user_id"), "date", now()));
        return ok("Invite recorded.");
    }
}
