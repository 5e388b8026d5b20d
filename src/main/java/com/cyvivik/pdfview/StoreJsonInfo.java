/*
 * Saves one JSONArray as a string in the private "JSON_DATA" shared preferences and reads it back.
 * getInstance must be called before either static method, because it stores the context they both
 * use, and each call replaces that context.
 */
package com.cyvivik.pdfview;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

public class StoreJsonInfo {

	private static StoreJsonInfo info = null;
	private static SharedPreferences preferences;
	private static Context _mcontext;

	private StoreJsonInfo() {
	}

	public static StoreJsonInfo getInstance(Context context) {
		_mcontext = context;
		if (info == null) {
			info = new StoreJsonInfo();
		}

		return info;
	}

	public static void setJsonArray(JSONArray jsondata) {
		preferences = _mcontext.getSharedPreferences("JSON_DATA",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = preferences.edit();
		edit.putString("json_array", jsondata.toString());
		// commit writes synchronously, so a later getJSONarray call reads the new value.
		edit.commit();
	}

	public static JSONArray getJSONarray() {
		preferences = _mcontext.getSharedPreferences("JSON_DATA",
				Context.MODE_PRIVATE);
		JSONArray jsonArray = null;
		String jsonArrayString = preferences.getString("json_array", "");
		try {
			jsonArray = new JSONArray(jsonArrayString);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Stays null when the stored string does not parse as an array, including when nothing has
		// been saved yet; the error is only printed.
		return jsonArray;

	}
}
