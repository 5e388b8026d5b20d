package com.cyvivik.standin;

import com.cyvivik.standin.StandInServer.Req;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The tuition marketplace: picker lists (cities, areas, timings, languages, modes, rates,
 * relations, ids, qualifications), a tutor's profile and its editors (courses, localities,
 * timings, languages, experience, documents, portfolio, references), the student's tutor search,
 * shortlist, call-back requests and call logs, demos and tutor alerts.
 */
final class TutorApi extends Api {

    private static Store st;
    private static final int PAGE = 10;

    static void register(Store store) {
        st = store;
        StandInServer.route(r -> named("timings", r), "list/getTimePreferences");
        StandInServer.route(r -> named("languages", r), "List/getLanguagePreferences");
        StandInServer.route(r -> named("tuition_modes", r), "List/getTutionMode");
        StandInServer.route(r -> named("relations", r), "list/getRelationsList");
        StandInServer.route(TutorApi::cities, "list/getCities");
        StandInServer.route(TutorApi::areas, "list/getAreaByCity");
        StandInServer.route(TutorApi::rates, "list/getHourlyRate");
        StandInServer.route(r -> ok("ID proofs", obj("list", st.obj("lists").getAsJsonArray("id_proofs"))), "list/getIdsList");
        StandInServer.route(TutorApi::qualifications, "list/getQualificationList");
        StandInServer.route(TutorApi::tuitionChoices, "Users/ReturnTimeHourPreferences");
        StandInServer.route(TutorApi::profile, "tutor/tutorDashboard", "users/profileStatus", "tutor/tutorProfileDetail");
        StandInServer.route(TutorApi::userDetails, "registration/updateUserDetails");
        StandInServer.route(TutorApi::experience, "tutor/addTeachingExperience");
        StandInServer.route(TutorApi::classType, "Users/updateTutorClassType");
        StandInServer.route(TutorApi::addTimeSlots, "Registration/AddTimeSlots");
        StandInServer.route(TutorApi::updateTimeSlots, "Registration/updateTimeSlots");
        StandInServer.route(TutorApi::languages, "Users/updateLanguagePreference");
        StandInServer.route(TutorApi::saveAddress, "registration/updateUserAddress");
        StandInServer.route(TutorApi::deleteAddress, "Registration/deleteUserAddress");
        StandInServer.route(TutorApi::teachingDetails, "tutor/addTeachingDetails");
        StandInServer.route(TutorApi::tuitionDetails, "Registration/tutionDetails");
        StandInServer.route(TutorApi::uploadDocuments, "registration/uploadDocuments");
        StandInServer.route(TutorApi::editPortfolio, "Registration/editDescription");
        StandInServer.route(TutorApi::docDetails, "Users/getUserDocDetails");
        StandInServer.route(TutorApi::tuitionInterest, "Registration/saveTutionInterest");
        StandInServer.route(TutorApi::benefitVisited, "Users/is_benefiit_visited");
        StandInServer.route(TutorApi::addReferences, "Users/addTutorReferences");
        StandInServer.route(TutorApi::references, "Users/tutorReferenceslist");
        StandInServer.route(TutorApi::recommendations, "recommendations/system_recommendations");
        StandInServer.route(TutorApi::shortlist, "student/shortlist");
        StandInServer.route(TutorApi::callRequest, "student/saveCallRequest");
        StandInServer.route(TutorApi::callLog, "tutor/maintainCallLogs");
        StandInServer.route(TutorApi::callRequests, "tutor/getCallLogs", "Users/getCallLogs");
        StandInServer.route(TutorApi::callStatus, "tutor/updateCallCompleteStatus");
        StandInServer.route(TutorApi::callCounts, "tutor/getCallCounts");
        StandInServer.route(TutorApi::demos, "tutor/getTutorDemoDetails");
        StandInServer.route(TutorApi::demoStatus, "common/updateDemoStatus");
        StandInServer.route(TutorApi::alerts, "Demos/getNotificationOfUser");
        StandInServer.route(TutorApi::alertRead, "Demos/setNotificationtoRead", "Demos/setNotificationAllRead");
    }

    /** A picker list (CityListResponseModel): id, name, and selected for what the tutor chose. */
    private static Object named(String list, Req r) {
        JsonObject t = tutor(r.userId(), false);
        String mine = list.equals("timings") ? "timing_ids" : list.equals("languages") ? "language_ids" : "";
        JsonArray out = new JsonArray();
        for (JsonElement e : st.obj("lists").getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            boolean chosen = t != null && (mine.isEmpty() ? s(t, "class_type").equals(s(o, "id")) : ids(t, mine).contains(s(o, "id")));
            o.addProperty("selected", chosen);
            o.addProperty("notClickable", false);
            out.add(o);
        }
        return ok("List", obj("list", out));
    }

    private static Object cities(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.coll("cities")) {
            JsonObject c = e.getAsJsonObject();
            out.add(obj("id", s(c, "id"), "name", s(c, "name"), "city_id", s(c, "id"), "city_name", s(c, "name"), "selected", false, "notClickable", false));
        }
        return ok("Cities", obj("list", out));
    }

    private static Object areas(Req r) {
        String city = r.p("city_id", "cityId");
        JsonObject c = st.find("cities", "id", city);
        if (c == null) {
            return fail("No such city: " + city);
        }
        JsonArray areas = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("localities")) {
            areas.add(pick(e.getAsJsonObject(), "id", "name", "latitude", "longitude"));
        }
        JsonObject o = ok(s(c, "name"), obj("address", areas, "list", areas));
        o.addProperty("city_id", city);
        o.addProperty("cityId", city);
        o.addProperty("total_count", areas.size());
        return o;
    }

    private static Object rates(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.obj("lists").getAsJsonArray("hourly_rates")) {
            out.add(obj("hourly_rate", e.getAsString(), "selected", e.getAsString().equals(r.p("hourly_rate", "rate"))));
        }
        return ok("Hourly rates", obj("list", out));
    }

    private static Object qualifications(Req r) {
        JsonArray list = st.obj("lists").getAsJsonArray("qualifications");
        JsonObject o = ok("Qualifications", obj("list", list));
        o.addProperty("total_count", list.size());
        return o;
    }

    /** TuitionDataDisplayModel: medium (languages), group or individual, time preferences as key/value pairs. */
    private static Object tuitionChoices(Req r) {
        return ok("Tuition choices", obj("MasterLanguages", keyValues("languages"), "GroupIndivisual", keyValues("group_modes"),
                "TimePreference", keyValues("timings")));
    }

    private static JsonArray keyValues(String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : st.obj("lists").getAsJsonArray(list)) {
            out.add(obj("key", s(e.getAsJsonObject(), "id"), "value", s(e.getAsJsonObject(), "name"), "id", s(e.getAsJsonObject(), "id"),
                    "name", s(e.getAsJsonObject(), "name")));
        }
        return out;
    }

    static Set<String> ids(JsonObject o, String field) {
        Set<String> out = new HashSet<>();
        if (o.has(field) && o.get(field).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(field)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static JsonArray strings(Set<String> ids) {
        JsonArray a = new JsonArray();
        ids.stream().sorted().forEach(a::add);
        return a;
    }

    /** The tutor record of a user; created (empty, registration not started) for a teacher when asked. */
    static JsonObject tutor(String userId, boolean create) {
        JsonObject t = st.find("tutors", "user_id", userId);
        JsonObject u = st.user(userId);
        if (t == null && create && u != null && "teacher".equals(s(u, "user_type"))) {
            JsonObject p = UserApi.personal(u);
            t = obj("user_id", userId, "user_name", (s(p, "name") + " " + s(p, "last_name")).trim(), "gender", "", "email", s(u, "email"),
                    "mobile_no", s(u, "mobile"), "user_photo", "", "city_id", "", "class_type", "", "profile_status", "0", "verified_status", "0",
                    "registration_page_completed", "0", "about_us", s(p, "about_us"), "teaching_experience", s(p, "experience"),
                    "user_education", s(p, "qualification"), "highest_education_id", "", "localities", new JsonArray(), "courses", new JsonArray(),
                    "timing_ids", new JsonArray(), "language_ids", new JsonArray(), "portfolio", new JsonArray(), "references", new JsonArray(),
                    "views", "0", "search_appearance", "0");
            st.coll("tutors").add(t);
        }
        return t;
    }

    private static JsonObject noTutor(Req r) {
        return fail("No tutor profile for user " + r.userId() + ".");
    }

    /** TutorProfileResponseModel's result_data for a tutor. */
    static JsonObject profileOf(JsonObject t) {
        JsonArray tuition = new JsonArray();
        JsonArray residential = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("localities")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject a = obj("id", s(l, "id"), "address", s(l, "address"), "latitude", s(l, "latitude"), "longitude", s(l, "longitude"),
                    "residential_address", s(l, "residential_address"), "city_id", s(t, "city_id"), "city_name", cityName(s(t, "city_id")),
                    "location", arr(obj("id", s(l, "id"), "area_name", s(l, "address"))));
            ("1".equals(s(l, "is_residential")) ? residential : tuition).add(a);
        }
        JsonObject home = st.find("cities", "id", s(t, "city_id"));
        JsonObject city = obj("id", s(t, "city_id"), "city_id", s(t, "city_id"), "name", cityName(s(t, "city_id")), "city_name", cityName(s(t, "city_id")),
                "address", cityName(s(t, "city_id")), "residential_address", "", "latitude", s(home, "latitude"), "longitude", s(home, "longitude"),
                "location", new JsonArray());
        JsonObject details = obj("first_name", s(t, "user_name"), "gender", s(t, "gender"), "email", s(t, "email"), "mobile_no", s(t, "mobile_no"),
                "profile_photo", s(t, "user_photo"), "about_us", s(t, "about_us"), "highest_education_id", s(t, "highest_education_id"),
                "class_type", s(t, "class_type"), "class_type_name", modeName(s(t, "class_type")), "teaching_experience", s(t, "teaching_experience"),
                "user_education", s(t, "user_education"),
                "Tution_Adress", obj("location", tuition, "city", city), "Residential_Adress", obj("location", residential, "city", city));
        JsonArray timing = new JsonArray();
        for (JsonElement e : st.obj("lists").getAsJsonArray("timings")) {
            if (ids(t, "timing_ids").contains(s(e.getAsJsonObject(), "id"))) {
                timing.add(obj("preferred_id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name"),
                        "is_available", !ids(t, "unavailable_timing_ids").contains(s(e.getAsJsonObject(), "id"))));
            }
        }
        JsonArray languages = new JsonArray();
        for (JsonElement e : st.obj("lists").getAsJsonArray("languages")) {
            if (ids(t, "language_ids").contains(s(e.getAsJsonObject(), "id"))) {
                languages.add(obj("id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name"), "selected", true, "notClickable", false));
            }
        }
        JsonArray categories = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("courses")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject grade = UserApi.grade(s(c, "grade_id"));
            JsonArray subjects = new JsonArray();
            for (String sid : s(c, "subject_id").split(",")) {
                if (!sid.trim().isEmpty()) {
                    String name = UserApi.subjectName(sid.trim());
                    subjects.add(obj("id", sid.trim(), "name", name, "subject_id", sid.trim(), "subject_name", name));
                }
            }
            categories.add(obj("course_category_id", s(c, "course_category_id"), "course_category_name", categoryName(s(c, "course_category_id")),
                    "course_sub_category_id", s(c, "sub_cat_id"),
                    "grade", obj("class_detail_id", s(c, "class_detail_id"), "grade_id", s(c, "grade_id"), "grade_name", grade == null ? "" : s(grade, "name"),
                            "hourly_rate", s(c, "hourly_rates"), "subject", subjects)));
        }
        return obj("registration_page_completed", s(t, "registration_page_completed"), "profile_status", s(t, "profile_status"),
                "profile_details", details, "preferredTiming", timing, "preferredLanguage", languages,
                "tution_courses", obj("course_category", categories), "user_portfolio", t.getAsJsonArray("portfolio").deepCopy());
    }

    private static String cityName(String id) {
        JsonObject c = st.find("cities", "id", id);
        return c == null ? "" : s(c, "name");
    }

    private static String modeName(String id) {
        JsonObject m = first(st.obj("lists").getAsJsonArray("tuition_modes"), "id", id);
        return m == null ? "" : s(m, "name");
    }

    private static String categoryName(String id) {
        JsonObject c = first(st.obj("catalog").getAsJsonArray("category"), "id", id);
        return c == null ? "" : s(c, "name");
    }

    private static Object profile(Req r) {
        JsonObject viewer = st.user(r.p("studentId"));
        JsonObject t = tutor(r.p("tutor_id", "tutorId").isEmpty() ? r.userId() : r.p("tutor_id", "tutorId"), true);
        if (t == null) {
            return noTutor(r);
        }
        if (viewer != null && !s(viewer, "user_id").equals(s(t, "user_id"))) {
            t.addProperty("views", String.valueOf(n(t, "views") + 1));
        }
        return ok("Tutor profile", profileOf(t));
    }

    private static Object saved(JsonObject t, String message) {
        return ok(message, profileOf(t));
    }

    private static Object userDetails(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        JsonObject t = tutor(s(u, "user_id"), true);
        if (!r.p("about_us").isEmpty()) {
            UserApi.personal(u).addProperty("about_us", r.p("about_us"));
            UserApi.personal(u).addProperty("aboutUs", r.p("about_us"));
            if (t != null) {
                t.addProperty("about_us", r.p("about_us"));
            }
            return ok("About you has been saved.");
        }
        String mobile = r.p("mobile", "phone_number", "mobileNo");
        if (!r.p("otp").isEmpty()) {
            if (!UserApi.otpMatches(mobile, r.p("otp"))) {
                return fail("The OTP you entered is incorrect.");
            }
            u.addProperty("mobile", mobile);
            u.addProperty("is_mobile_verified", true);
            UserApi.personal(u).addProperty("mobile", mobile);
            UserApi.personal(u).addProperty("mobile_no", mobile);
            if (t != null) {
                t.addProperty("mobile_no", mobile);
            }
            return ok("Your mobile number has been verified.");
        }
        return fail("Nothing to update.");
    }

    private static Object experience(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        if (!r.p("experience").matches("[0-9]{1,2}")) {
            return fail("Please enter your experience in years.");
        }
        t.addProperty("teaching_experience", r.p("experience"));
        return ok("Experience saved.");
    }

    private static Object classType(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        if (first(st.obj("lists").getAsJsonArray("tuition_modes"), "id", r.p("class_type")) == null) {
            return fail("Please choose a tuition mode.");
        }
        t.addProperty("class_type", r.p("class_type"));
        return saved(t, "Tuition mode saved.");
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String x : csv.split(",")) {
            if (!x.trim().isEmpty()) {
                out.add(x.trim());
            }
        }
        return out;
    }

    private static Object addTimeSlots(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        Set<String> have = ids(t, "timing_ids");
        for (String id : split(r.p("slot"))) {
            if (first(st.obj("lists").getAsJsonArray("timings"), "id", id) == null) {
                return fail("Unknown time slot: " + id);
            }
            have.add(id);
        }
        t.add("timing_ids", strings(have));
        return saved(t, "Time slots saved.");
    }

    /** slot ids with a status each: 1 available, 2 not available, 3 delete. */
    private static Object updateTimeSlots(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        List<String> slots = split(r.p("slot"));
        List<String> status = split(r.p("status"));
        Set<String> have = ids(t, "timing_ids");
        Set<String> off = ids(t, "unavailable_timing_ids");
        for (int i = 0; i < slots.size(); i++) {
            String st3 = i < status.size() ? status.get(i) : status.isEmpty() ? "1" : status.get(status.size() - 1);
            if (st3.equals("3")) {
                have.remove(slots.get(i));
                off.remove(slots.get(i));
            } else if (st3.equals("2")) {
                off.add(slots.get(i));
            } else {
                off.remove(slots.get(i));
            }
        }
        t.add("timing_ids", strings(have));
        t.add("unavailable_timing_ids", strings(off));
        return saved(t, "Time slots updated.");
    }

    private static Object languages(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        Set<String> have = new HashSet<>(split(r.p("langId")));
        if (have.isEmpty()) {
            return fail("Please select atleast one language");
        }
        t.add("language_ids", strings(have));
        return saved(t, "Languages saved.");
    }

    /** Localities in the jsonResult ({"localities":[{address, lat, lng, edit_id?, is_residential?}]}). */
    private static JsonArray localities(Req r) {
        JsonElement j = r.json("jsonResult");
        JsonElement l = j != null && j.isJsonObject() ? j.getAsJsonObject().get("localities") : null;
        if (l != null && l.isJsonObject()) {
            JsonArray a = new JsonArray();
            a.add(l);
            return a;
        }
        return l != null && l.isJsonArray() ? l.getAsJsonArray() : new JsonArray();
    }

    private static Object saveAddress(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        JsonArray locs = localities(r);
        if (locs.size() == 0) {
            return fail("Please add an address.");
        }
        if ("student".equals(r.p("userType")) || "student".equals(s(u, "user_type"))) {
            JsonObject l = locs.get(0).getAsJsonObject();
            JsonObject p = UserApi.personal(u);
            p.addProperty("address", s(l, "address"));
            p.addProperty("address1", s(l, "address"));
            p.addProperty("latitude", s(l, "lat"));
            p.addProperty("longitude", s(l, "lng"));
            u.addProperty("is_benefit_visited", "3");
            return ok("Your address has been saved.");
        }
        JsonObject t = tutor(s(u, "user_id"), true);
        JsonArray mine = t.getAsJsonArray("localities");
        for (JsonElement e : locs) {
            JsonObject l = e.getAsJsonObject();
            if (!l.has("address")) {
                // a locality the tutor already has comes back without its address: it stays as it is
                continue;
            }
            JsonObject existing = s(l, "edit_id").isEmpty() ? null : first(mine, "id", s(l, "edit_id"));
            if (existing == null) {
                existing = obj("id", st.newId());
                mine.add(existing);
            }
            existing.addProperty("address", s(l, "address"));
            existing.addProperty("latitude", s(l, "lat"));
            existing.addProperty("longitude", s(l, "lng"));
            existing.addProperty("is_residential", s(l, "is_residential").isEmpty() ? s(l, "isResidential") : s(l, "is_residential"));
            existing.addProperty("residential_address", s(l, "residential_address"));
        }
        if (s(t, "city_id").isEmpty()) {
            t.addProperty("city_id", nearestCity(s(locs.get(0).getAsJsonObject(), "lat"), s(locs.get(0).getAsJsonObject(), "lng")));
        }
        return saved(t, "Localities saved.");
    }

    private static String nearestCity(String lat, String lng) {
        String best = "";
        double bestD = Double.MAX_VALUE;
        for (JsonElement e : st.coll("cities")) {
            double d = distanceKm(lat, lng, s(e.getAsJsonObject(), "latitude"), s(e.getAsJsonObject(), "longitude"));
            if (d < bestD) {
                bestD = d;
                best = s(e.getAsJsonObject(), "id");
            }
        }
        return best;
    }

    static double distanceKm(String lat1, String lng1, String lat2, String lng2) {
        try {
            double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
            double dLat = a2 - a1, dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
            double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(a1) * Math.cos(a2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            return 6371 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
        } catch (NumberFormatException e) {
            return Double.MAX_VALUE;
        }
    }

    private static Object deleteAddress(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        if (remove(t.getAsJsonArray("localities"), "id", r.p("id")) == 0) {
            return fail("No such address.");
        }
        return saved(t, "Address removed.");
    }

    /** jsonResult {"course_data":[{course_category_id, grade_id, subject_id, hourly_rates, sub_cat_id, edit_class_detail_id?, is_deleted?}]}. */
    private static Object teachingDetails(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        JsonElement j = r.json("jsonResult");
        JsonElement data = j != null && j.isJsonObject() ? j.getAsJsonObject().get("course_data") : null;
        if (data == null || !data.isJsonArray()) {
            return fail("No course received.");
        }
        JsonArray mine = t.getAsJsonArray("courses");
        for (JsonElement e : data.getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            String edit = s(c, "edit_class_detail_id");
            if (!edit.isEmpty() && ("1".equals(s(c, "is_deleted")) || "true".equals(s(c, "is_deleted")))) {
                remove(mine, "class_detail_id", edit);
                continue;
            }
            if (UserApi.grade(s(c, "grade_id")) == null) {
                return fail("Unknown class: " + s(c, "grade_id"));
            }
            JsonObject existing = edit.isEmpty() ? null : first(mine, "class_detail_id", edit);
            if (existing == null) {
                existing = obj("class_detail_id", st.newId());
                mine.add(existing);
            }
            for (String k : new String[]{"course_category_id", "sub_cat_id", "grade_id", "subject_id", "hourly_rates"}) {
                existing.addProperty(k, s(c, k));
            }
        }
        if ("0".equals(s(t, "registration_page_completed")) && mine.size() > 0) {
            t.addProperty("registration_page_completed", "1");
        }
        return saved(t, "Your courses have been saved.");
    }

    private static Object tuitionDetails(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        JsonArray locs = localities(r);
        if (locs.size() == 0) {
            return fail("Please add at least one locality.");
        }
        for (JsonElement e : locs) {
            JsonObject l = e.getAsJsonObject();
            t.getAsJsonArray("localities").add(obj("id", st.newId(), "address", s(l, "address"), "latitude", s(l, "lat"), "longitude", s(l, "lng"),
                    "is_residential", "0", "residential_address", ""));
        }
        t.addProperty("city_id", nearestCity(s(locs.get(0).getAsJsonObject(), "lat"), s(locs.get(0).getAsJsonObject(), "lng")));
        t.add("language_ids", strings(new HashSet<>(split(r.p("medium_id")))));
        t.add("timing_ids", strings(new HashSet<>(split(r.p("time_id")))));
        t.addProperty("class_type", r.p("group_id"));
        t.addProperty("gender", r.p("gender"));
        if (n(t, "registration_page_completed") < 2) {
            t.addProperty("registration_page_completed", "2");
        }
        return ok("Tuition details saved.");
    }

    /** Multipart: documents (addProof, pancard, eduCert), the profile photo, or a portfolio item. */
    private static Object uploadDocuments(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        String uid = s(t, "user_id");
        if (r.files.containsKey("profile_image")) {
            MiscApi.keepUpload("userfiles/" + uid + "/" + r.files.get("profile_image"), null, r.fileData.get("profile_image"));
            t.addProperty("user_photo", r.files.get("profile_image"));
            return saved(t, "Your photo has been updated.");
        }
        if (!r.p("file_type").isEmpty() && r.p("addProofType").isEmpty() && (r.files.containsKey("user_portfolios") || !r.p("file_path").isEmpty())) {
            String file = r.files.containsKey("user_portfolios") ? r.files.get("user_portfolios") : r.p("file_path");
            if (r.files.containsKey("user_portfolios")) {
                MiscApi.keepUpload("userfiles/" + uid + "/portfolios/" + file, null, r.fileData.get("user_portfolios"));
            }
            t.getAsJsonArray("portfolio").add(obj("id", st.newId(), "file_type", r.p("file_type"), "file_path", file, "description", r.p("description")));
            return saved(t, "Added to your portfolio.");
        }
        JsonObject docs = t.has("docs") ? t.getAsJsonObject("docs") : new JsonObject();
        if (!r.p("addProofType").isEmpty()) {
            docs.addProperty("id_type", r.p("addProofType"));
        }
        if (!r.p("highest_qualification_id").isEmpty()) {
            docs.addProperty("highest_education_id", r.p("highest_qualification_id"));
            t.addProperty("highest_education_id", r.p("highest_qualification_id"));
        }
        String[][] parts = {{"addProof", "id_proof"}, {"pancard", "pancard"}, {"eduCert", "education_certificate"}};
        boolean any = false;
        for (String[] p : parts) {
            if (r.files.containsKey(p[0])) {
                docs.addProperty(p[1], r.files.get(p[0]));
                any = true;
            }
        }
        if (!any && docs.entrySet().isEmpty()) {
            return fail("No document received.");
        }
        t.add("docs", docs);
        if (n(t, "registration_page_completed") < 3) {
            // registration is complete: the profile goes live (the documents still wait for a check)
            t.addProperty("registration_page_completed", "3");
            t.addProperty("profile_status", "1");
        }
        StandInServer.log("documents of tutor " + uid + " received for verification: " + docs);
        return ok("Your documents have been received. We will verify them shortly.", obj("docs", docs));
    }

    /** status "2" deletes the portfolio item; otherwise its description is changed. */
    private static Object editPortfolio(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        if (r.p("portfolio_id").isEmpty() && !r.p("file_type").isEmpty() && !r.p("file_path").isEmpty()) {
            // a new link (a video is added by its address, not uploaded)
            t.getAsJsonArray("portfolio").add(obj("id", st.newId(), "file_type", r.p("file_type"), "file_path", r.p("file_path"),
                    "description", r.p("description")));
            return saved(t, "Added to your portfolio.");
        }
        JsonObject item = first(t.getAsJsonArray("portfolio"), "id", r.p("portfolio_id"));
        if (item == null) {
            return fail("No such portfolio item.");
        }
        if ("2".equals(r.p("status"))) {
            remove(t.getAsJsonArray("portfolio"), "id", r.p("portfolio_id"));
            return saved(t, "Removed from your portfolio.");
        }
        item.addProperty("description", r.p("description"));
        return saved(t, "Portfolio updated.");
    }

    private static Object docDetails(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        JsonObject d = t.has("docs") ? t.getAsJsonObject("docs") : new JsonObject();
        // documents wait for a person to check them: none is verified by this server
        return ok("Your documents", obj("UserProfile", obj("id_type", s(d, "id_type"), "id_proof", s(d, "id_proof"),
                "highest_education_id", s(d, "highest_education_id"), "education_certificate", s(d, "education_certificate"),
                "pancard", s(d, "pancard"), "id_proof_status", false, "education_certificate_status", false, "pan_card_status", false)));
    }

    private static Object tuitionInterest(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        String v = r.p("interested_tution");
        if (!v.equals("1") && !v.equals("2") && !v.equals("0")) {
            return fail("Please choose an option.");
        }
        u.addProperty("interested_tution", v);
        u.addProperty("is_interested_in_tution", v.equals("1"));
        if (v.equals("1")) {
            tutor(s(u, "user_id"), true);
        }
        return ok("Saved.");
    }

    private static Object benefitVisited(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        u.addProperty("is_benefit_visited", r.p("is_benefit_visited"));
        return ok("Saved.");
    }

    private static Object addReferences(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        JsonElement j = r.json("jsonResult");
        JsonElement refs = j != null && j.isJsonObject() ? j.getAsJsonObject().get("references") : null;
        if (refs == null || !refs.isJsonArray() || refs.getAsJsonArray().size() == 0) {
            return fail("Please add a reference.");
        }
        JsonArray mine = t.getAsJsonArray("references");
        for (JsonElement e : refs.getAsJsonArray()) {
            JsonObject ref = e.getAsJsonObject();
            if (s(ref, "name").trim().isEmpty() || s(ref, "phone_no").trim().isEmpty()) {
                return fail("Each reference needs a name and a phone number.");
            }
            JsonObject existing = s(ref, "edit_id").isEmpty() ? null : first(mine, "id", s(ref, "edit_id"));
            if (existing == null) {
                existing = obj("id", st.newId());
                mine.add(existing);
            }
            JsonObject relation = first(st.obj("lists").getAsJsonArray("relations"), "id", s(ref, "relation"));
            existing.addProperty("name", s(ref, "name"));
            existing.addProperty("email", s(ref, "email"));
            existing.addProperty("emailid", s(ref, "email"));
            existing.addProperty("phone_no", s(ref, "phone_no"));
            existing.addProperty("relation", s(ref, "relation"));
            existing.addProperty("relation_name", relation == null ? "" : s(relation, "name"));
        }
        return ok("Your references have been saved.");
    }

    private static Object references(Req r) {
        JsonObject t = tutor(r.userId(), true);
        return t == null ? noTutor(r) : ok("References", obj("references", t.getAsJsonArray("references").deepCopy()));
    }

    /**
     * Recommended_tutor: the listing form of a tutor, with distance from the given point. Its
     * course_details is one course, the tutor's first: its class, subjects and hourly fee.
     */
    static JsonObject listing(JsonObject t, Req r, String studentId) {
        JsonArray names = new JsonArray();
        JsonObject course = t.getAsJsonArray("courses").size() > 0 ? t.getAsJsonArray("courses").get(0).getAsJsonObject() : new JsonObject();
        for (String sid : s(course, "subject_id").split(",")) {
            String n = UserApi.subjectName(sid.trim());
            if (!n.isEmpty()) {
                names.add(n);
            }
        }
        JsonObject grade = UserApi.grade(s(course, "grade_id"));
        JsonArray where = new JsonArray();
        double dist = Double.MAX_VALUE;
        for (JsonElement e : t.getAsJsonArray("localities")) {
            where.add(s(e.getAsJsonObject(), "address"));
            dist = Math.min(dist, distanceKm(r.p("latitude"), r.p("longitude"), s(e.getAsJsonObject(), "latitude"), s(e.getAsJsonObject(), "longitude")));
        }
        JsonArray times = new JsonArray();
        for (JsonElement e : st.obj("lists").getAsJsonArray("timings")) {
            if (ids(t, "timing_ids").contains(s(e.getAsJsonObject(), "id"))) {
                times.add(s(e.getAsJsonObject(), "name"));
            }
        }
        boolean shortlisted = shortlisted(studentId, s(t, "user_id")) != null;
        return obj("user_id", s(t, "user_id"), "user_name", s(t, "user_name"), "user_photo", s(t, "user_photo"), "mobile_no", s(t, "mobile_no"),
                "city_name", cityName(s(t, "city_id")), "gender", genderName(s(t, "gender")), "profile_status", s(t, "profile_status"),
                "verified_status", s(t, "verified_status"), "class_type", s(t, "class_type"), "tuterType", s(t, "class_type"),
                "distance", dist == Double.MAX_VALUE ? 0 : Math.round(dist * 10) / 10.0, "shortlist", shortlisted ? "1" : "0",
                "status", shortlisted ? "1" : "0", "showMore", false, "requestDemo", false, "prefer_time", times, "location", where,
                "course_details", obj("program", grade == null ? "" : s(grade, "name"), "program_id", s(course, "grade_id"),
                        "subject_id", arr((Object[]) split(s(course, "subject_id")).toArray()), "subjects", names, "hourly_rate_min", s(course, "hourly_rates")));
    }

    private static JsonObject shortlisted(String studentId, String tutorId) {
        for (JsonElement e : where(st.coll("shortlists"), "user_id", studentId)) {
            if (s(e.getAsJsonObject(), "tutor_id").equals(tutorId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** GetTutorListing with the counts the screens show. */
    private static JsonObject listingAnswer(List<JsonObject> tutors, Req r, String studentId, String message) {
        JsonArray list = new JsonArray();
        for (JsonObject t : tutors) {
            list.add(listing(t, r, studentId));
        }
        JsonObject o = ok(message, obj("recommended_tutor", list));
        o.addProperty("shortlisted_count", String.valueOf(where(st.coll("shortlists"), "user_id", studentId).size()));
        o.addProperty("recommended_tutor_count", String.valueOf(tutors.size()));
        o.addProperty("demo_send_count", "0");
        o.addProperty("demo_done_count", "0");
        o.addProperty("credit_available", "0");
        o.addProperty("notification_count", "0");
        o.addProperty("paid_membership", false);
        o.add("facet_data", facets());
        return o;
    }

    private static JsonObject facets() {
        JsonArray cities = new JsonArray();
        for (JsonElement e : st.coll("cities")) {
            JsonArray locs = new JsonArray();
            for (JsonElement l : e.getAsJsonObject().getAsJsonArray("localities")) {
                locs.add(s(l.getAsJsonObject(), "name"));
            }
            cities.add(obj("name", s(e.getAsJsonObject(), "name"), "locality", locs));
        }
        JsonArray timings = new JsonArray();
        for (JsonElement e : st.obj("lists").getAsJsonArray("timings")) {
            timings.add(s(e.getAsJsonObject(), "name"));
        }
        return obj("gender", arr("Male", "Female"), "rate", arr("0-300", "300-500", "500-1000", "1000+"), "timings", timings, "city_name", cities,
                "program", new JsonArray());
    }

    private static Object recommendations(Req r) {
        String studentId = r.userId();
        String type = r.p("tutorType");
        String gender = r.p("gender");
        String city = r.p("location").toLowerCase(Locale.ROOT);
        String locality = r.p("locality").toLowerCase(Locale.ROOT);
        Set<String> timing = new HashSet<>(Arrays.asList(r.p("timing").toLowerCase(Locale.ROOT).split(",")));
        timing.remove("");
        int[] fee = {0, Integer.MAX_VALUE};
        String[] f = r.p("fee").split("-");
        try {
            fee[0] = Integer.parseInt(f[0].trim());
            fee[1] = f.length > 1 ? Integer.parseInt(f[1].trim()) : Integer.MAX_VALUE;
        } catch (NumberFormatException ignored) {
        }
        Set<String> exclude = new HashSet<>(split(r.p("excludeId")));
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : st.coll("tutors")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject view = listing(t, r, studentId);
            int rate = n(view.getAsJsonObject("course_details"), "hourly_rate_min");
            String places = (cityName(s(t, "city_id")) + " " + view.getAsJsonArray("location")).toLowerCase(Locale.ROOT);
            boolean timed = timing.isEmpty();
            for (JsonElement tm : view.getAsJsonArray("prefer_time")) {
                timed |= timing.contains(tm.getAsString().toLowerCase(Locale.ROOT)) || timing.stream().anyMatch(x -> tm.getAsString().toLowerCase(Locale.ROOT).startsWith(x));
            }
            if ("1".equals(s(t, "profile_status")) && t.getAsJsonArray("courses").size() > 0
                    && (type.isEmpty() || s(t, "class_type").equals(type) || s(t, "class_type").equals("3"))
                    && (gender.isEmpty() || genderName(s(t, "gender")).equalsIgnoreCase(gender) || s(t, "gender").equals(gender))
                    && (city.isEmpty() || places.contains(city)) && (locality.isEmpty() || places.contains(locality))
                    && rate >= fee[0] && rate <= fee[1] && timed && !exclude.contains(s(t, "user_id"))) {
                found.add(t);
            }
        }
        int page = Math.max(0, r.i("row", 0));
        List<JsonObject> shown = found.subList(Math.min(found.size(), page * PAGE), Math.min(found.size(), (page + 1) * PAGE));
        for (JsonObject t : shown) {
            t.addProperty("search_appearance", String.valueOf(n(t, "search_appearance") + 1));
        }
        JsonObject o = listingAnswer(shown, r, studentId, found.isEmpty() ? "Sorry! No tutor matches your search." : found.size() + " tutors found");
        o.addProperty("recommended_tutor_count", String.valueOf(found.size()));
        return o;
    }

    /** action add / cancel a tutor ("tutorId" or "tutorId-programId", comma separated), or list. */
    private static Object shortlist(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        if (u.get("is_guest_user").getAsBoolean()) {
            return fail("Please login to shortlist tutors.");
        }
        String sid = s(u, "user_id");
        String action = r.p("action");
        List<JsonObject> tutors = new ArrayList<>();
        if (action.equals("add") || action.equals("cancel")) {
            for (String pair : split(r.p("tutor_id", "tutorId"))) {
                String tid = pair.contains("-") ? pair.substring(0, pair.indexOf('-')) : pair;
                if (st.find("tutors", "user_id", tid) == null) {
                    return fail("No such tutor: " + tid);
                }
                JsonObject existing = shortlisted(sid, tid);
                if (action.equals("add") && existing == null) {
                    st.coll("shortlists").add(obj("user_id", sid, "tutor_id", tid, "program_id", pair.contains("-") ? pair.substring(pair.indexOf('-') + 1) : "",
                            "date", now()));
                } else if (action.equals("cancel") && existing != null) {
                    st.coll("shortlists").remove(existing);
                }
            }
            return ok(action.equals("add") ? "Tutor shortlisted." : "Tutor removed from your shortlist.",
                    obj("list", new JsonArray(), "shortlisted_count", String.valueOf(where(st.coll("shortlists"), "user_id", sid).size())));
        }
        for (JsonElement e : where(st.coll("shortlists"), "user_id", sid)) {
            JsonObject t = st.find("tutors", "user_id", s(e.getAsJsonObject(), "tutor_id"));
            if (t != null) {
                tutors.add(t);
            }
        }
        return listingAnswer(tutors, r, sid, tutors.isEmpty() ? "You have not shortlisted any tutor yet." : "Shortlisted tutors");
    }

    /** Tutors keep gender as the app's code ("1" male, "2" female); listings show its name. */
    private static String genderName(String code) {
        return "1".equals(code) ? "Male" : "2".equals(code) ? "Female" : code;
    }

    private static Object callRequest(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        JsonObject t = st.find("tutors", "user_id", r.p("tutor_id", "tutorId"));
        if (t == null) {
            return fail("No such tutor.");
        }
        JsonObject grade = UserApi.grade(r.p("courseId", "course_id"));
        JsonObject p = UserApi.personal(u);
        st.coll("call_requests").add(obj("id", st.newId(), "tutor_id", s(t, "user_id"), "student_id", s(u, "user_id"),
                "user_name", (s(p, "name") + " " + s(p, "last_name")).trim(), "mobile_no", s(u, "mobile"), "profile_image", s(p, "image"),
                "course_name", grade == null ? "" : s(grade, "name"), "status", "0", "date", now()));
        return ok(s(t, "user_name") + " will call you back soon.", obj("list", new JsonArray()));
    }

    private static Object callLog(Req r) {
        JsonObject u = UserApi.user(r);
        if (u == null) {
            return UserApi.noUser(r);
        }
        if (st.find("tutors", "user_id", r.p("tutorId", "tutor_id")) == null) {
            return fail("No such tutor.");
        }
        st.coll("call_logs").add(record(r, "id", st.newId(), "date", now()));
        return ok("Thanks for letting us know.", obj("list", new JsonArray()));
    }

    private static Object callRequests(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        JsonArray out = new JsonArray();
        String want = r.p("status");
        for (JsonElement e : where(st.coll("call_requests"), "tutor_id", s(t, "user_id"))) {
            JsonObject c = e.getAsJsonObject();
            if (want.isEmpty() || want.equals(s(c, "status"))) {
                out.add(obj("id", s(c, "id"), "user_name", s(c, "user_name"), "student_id", s(c, "student_id"), "phoneNumber", s(c, "mobile_no"),
                        "profile_image", s(c, "profile_image"), "status", s(c, "status"),
                        "call_details", obj("id", s(c, "id"), "call_date", s(c, "date"), "status", s(c, "status"), "course_name", s(c, "course_name"))));
            }
        }
        return ok(out.size() == 0 ? "Sorry! we could not find any call request for you!" : "Call requests", obj("call_request_details", out));
    }

    private static Object callStatus(Req r) {
        // call requests: "0" pending (missed), "1" complete (the tutor called back); the app sends only the id
        JsonObject c = st.find("call_requests", "id", r.p("id"));
        if (c == null || !r.userId().isEmpty() && !s(c, "tutor_id").equals(r.userId())) {
            return fail("No such call request.");
        }
        c.addProperty("status", "1");
        JsonObject o = ok("Call status updated.", obj("call_request_details", new JsonArray()));
        o.addProperty("mobile_no", s(c, "mobile_no"));
        return o;
    }

    private static Object callCounts(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        JsonArray calls = where(st.coll("call_requests"), "tutor_id", s(t, "user_id"));
        int done = where(calls, "status", "1").size();
        JsonObject profile = profileOf(t);
        int filled = 0;
        for (String k : new String[]{"about_us", "teaching_experience", "user_education", "class_type", "gender", "user_photo"}) {
            filled += s(t, k).isEmpty() ? 0 : 1;
        }
        filled += t.getAsJsonArray("courses").size() > 0 ? 1 : 0;
        filled += t.getAsJsonArray("localities").size() > 0 ? 1 : 0;
        filled += profile.getAsJsonArray("preferredTiming").size() > 0 ? 1 : 0;
        filled += t.has("docs") ? 1 : 0;
        JsonArray demos = where(st.coll("demos"), "tutor_id", s(t, "user_id"));
        return ok("Your dashboard", obj("tutorProfile", obj("profile_complete_percent", String.valueOf(filled * 10), "views", s(t, "views"),
                "search_appearance", s(t, "search_appearance"), "call_recieved", String.valueOf(where(st.coll("call_logs"), "tutorId", s(t, "user_id")).size()),
                "call_back_request", String.valueOf(calls.size()), "call_back_request_complete", String.valueOf(done),
                "call_back_request_pending", String.valueOf(calls.size() - done), "demo_request", String.valueOf(demos.size()),
                "demo_accept", String.valueOf(where(demos, "status", "2").size()), "demo_complete", String.valueOf(where(demos, "status", "3").size()),
                "demo_recent_request", String.valueOf(where(demos, "status", "1").size()), "class_joined", "0",
                "notification_count", String.valueOf(where(where(st.coll("notifications"), "user_id", s(t, "user_id")), "read", "false").size()))));
    }

    /** TutorDemoDetail of a demo request: the student, the course, the student's address, expiry and status. */
    private static JsonObject demoView(JsonObject d) {
        JsonObject student = st.user(s(d, "student_id"));
        JsonObject p = student == null ? new JsonObject() : UserApi.personal(student);
        String expires = s(d, "expires");
        return obj("user_id", s(d, "student_id"), "user_name", (s(p, "name") + " " + s(p, "last_name")).trim(), "phoneNumber", s(student, "mobile"),
                "profile_image", s(p, "image"), "like_status", s(d, "like_status"), "course_detail", obj("course_name", s(d, "course_name")),
                "residential_Adress", obj("id", "", "address", s(p, "address"), "residential_address", s(p, "address"), "latitude", s(p, "latitude"),
                        "longitude", s(p, "longitude"), "city_name", "", "location", new JsonArray()),
                "request_expire", obj("expire_date", expires.length() >= 10 ? expires.substring(0, 10) : expires, "expire_time", expires.length() > 11 ? expires.substring(11) : ""),
                "demo_details", obj("id", s(d, "id"), "status", s(d, "status"), "next_status", s(d, "next_status")));
    }

    private static JsonArray demosOf(String tutorId, String status) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(st.coll("demos"), "tutor_id", tutorId)) {
            if (status.isEmpty() || status.equals(s(e.getAsJsonObject(), "status"))) {
                out.add(demoView(e.getAsJsonObject()));
            }
        }
        return out;
    }

    private static Object demos(Req r) {
        JsonObject t = tutor(r.userId(), true);
        if (t == null) {
            return noTutor(r);
        }
        JsonArray out = demosOf(s(t, "user_id"), r.p("status"));
        return ok(out.size() == 0 ? "No demo requests yet." : "Demo requests", obj("demo_details", out));
    }

    /** Moves a demo request on: 1 requested, 2 accepted, 3 done, 4 declined. */
    private static Object demoStatus(Req r) {
        JsonObject d = st.find("demos", "id", r.p("demoRequestId"));
        if (d == null || !s(d, "tutor_id").equals(r.userId())) {
            return fail("No such demo request.");
        }
        String next = r.p("next_status");
        if (!next.matches("[1-4]")) {
            return fail("Unknown status " + next + ".");
        }
        d.addProperty("status", next);
        d.addProperty("next_status", next.equals("2") ? "3" : "");
        return ok("Demo request updated.", obj("demo_details", demosOf(r.userId(), "")));
    }

    private static Object alerts(Req r) {
        JsonArray out = new JsonArray();
        for (JsonElement e : where(st.coll("notifications"), "user_id", r.userId())) {
            JsonObject n = e.getAsJsonObject();
            String date = s(n, "createdDate");
            out.add(obj("id", s(n, "id"), "notification_text", s(n, "message"), "notification_date", date.length() >= 10 ? date.substring(0, 10) : date,
                    "notification_time", date.length() > 11 ? date.substring(11) : "", "read_status", n.get("read").getAsBoolean() ? "1" : "0"));
        }
        return ok("Alerts", obj("user_notification", out));
    }

    private static Object alertRead(Req r) {
        JsonArray mine = where(st.coll("notifications"), "user_id", r.userId());
        String id = r.p("id", "notification_id", "notificationId");
        for (JsonElement e : mine) {
            if (r.key.endsWith("allread") || s(e.getAsJsonObject(), "id").equals(id)) {
                e.getAsJsonObject().addProperty("read", true);
            }
        }
        return ok("Marked as read.");
    }
}
