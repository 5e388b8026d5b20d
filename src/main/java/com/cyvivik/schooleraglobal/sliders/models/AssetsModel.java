/*
 * Stores a JSON response and extracts the array at result_data.subject.data; both fields are
 * static, so every instance shares them.
 */
package com.cyvivik.schooleraglobal.sliders.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsModel {

    private static JSONObject jsonObject;

    private static JSONObject resultdata;

    public AssetsModel() {
    }

    public void SetJsonData(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * SetJsonData must run first, because a null jsonObject is not caught. If any key is missing,
     * the JSONException is printed and null is returned.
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
