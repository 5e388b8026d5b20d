/*
 * Stores a JSON response and extracts the data arrays under result_data.subject and
 * result_data.instructor. Both fields are static, so SetJsonData on any instance changes what
 * every caller of the static getters reads.
 */
package com.cyvivik.schooleraglobal.sliders.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalCourseModel {

    private static JSONObject jsonObject;

    private static JSONObject resultdata;

    public GlobalCourseModel() {
    }

    public void SetJsonData(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * SetJsonData must run first; a missing key prints the JSONException and returns null.
     */
    public static JSONArray getSubjectJSONArray() {
        JSONArray jsonArray = null;
        try {
            resultdata = jsonObject.getJSONObject("result_data");
            JSONObject subject = resultdata.getJSONObject("subject");
            jsonArray = subject.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    /**
     * Same path as the subject getter but under the instructor key, and it overwrites the shared
     * resultdata.
     */
    public static JSONArray getInstructorsJSONArray() {
        JSONArray jsonArray = null;
        try {
            resultdata = jsonObject.getJSONObject("result_data");
            JSONObject subject = resultdata.getJSONObject("instructor");
            jsonArray = subject.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }


}
