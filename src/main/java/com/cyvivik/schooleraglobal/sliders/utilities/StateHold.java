/*
 * Keeps the last refine JSON for each of four kinds (course, assets, global assets, global course)
 * in static fields, reached through a lazily created single instance. Values set through one
 * getInstance call remain for later callers until they are replaced, and each getter returns null
 * until its setter is used.
 */
package com.cyvivik.schooleraglobal.sliders.utilities;

import org.json.JSONObject;

public class StateHold {

    private static StateHold hold = null;
    private static JSONObject courserefinedata = null;
    private static JSONObject assetsrefinedata = null;
    private static JSONObject globalassetsrefine = null;
    private static JSONObject globalcourserefine = null;

    private StateHold() {
    }


    public static StateHold getInstance() {

        // The instance is created on the first call; the return runs on every call, so later calls
        // get the same object.
        if (hold == null)
            hold = new StateHold();
            return hold;
    }

    /**
     * Each setter replaces the stored object with the reference it is given.
     */
    public void setStateGlobalCourseRefine(JSONObject jsonObject) {
        this.globalcourserefine = jsonObject;
    }

    public JSONObject getStateGlobalCourseRefine() {
        return globalcourserefine;
    }

    public void setStateGlobalAssetsRefine(JSONObject jsonObject) {
        this.globalassetsrefine = jsonObject;
    }

    public JSONObject getStateGlobalAssetsRefine() {
        return globalassetsrefine;
    }

    public void setStateAssetsRefine(JSONObject jsonObject) {
        this.assetsrefinedata = jsonObject;
    }

    public JSONObject getStateAssetsRefine() {
        return assetsrefinedata;
    }

    public void setStateCourseRefine(JSONObject jsonObject) {
        this.courserefinedata = jsonObject;
    }

    public JSONObject getStateCourseRefine() {
        return courserefinedata;
    }

}
