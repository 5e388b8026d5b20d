/*
 * Stores a JSON response and extracts the array at result_data.subject.data; the JSON sits in a
 * static field shared by all instances.
 */
package com.cyvivik.schooleraglobal.sliders.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalAssetsModel {

    private static JSONObject jsonObject;

    private static JSONObject resultdata;

    public GlobalAssetsModel() {
    }

    public void SetJsonData(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * SetJsonData must run first, because a null jsonObject is not caught. A missing key prints
     * the JSONException and returns null.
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



}
