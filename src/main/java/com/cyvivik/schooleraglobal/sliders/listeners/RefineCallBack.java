/*
 * Callback contract with one method per refine kind, each taking a JSON object, plus a nested
 * refresh callback taking a Boolean.
 */
package com.cyvivik.schooleraglobal.sliders.listeners;

import org.json.JSONObject;

public interface RefineCallBack {
    void  getRefineCourseDataJson(JSONObject jsonObject);
    void  getRefineAsstesDataJson(JSONObject jsonObject);
    void  getRefineGlobalAsstesDataJson(JSONObject jsonObject);
    void  getRefineGlobalCourseDataJson(JSONObject jsonObject);

    interface RefreshCallBack {
        void Refresh(Boolean refresh);
    }
}
