/*
 * Writes one JSON response string into CourseContentTable off the UI thread. The constructor fixes
 * the JSON and a params map. The request id passed to execute then selects which save method runs
 * and which map entries become its keys. The task returns nothing, and onPostExecute only hands
 * the null result to the AsyncTask base.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvivik.schooleraglobal.course.courseoffline.CourseContentTable;

import java.util.Map;

/**
 * This class will save the course content in the asynctask
 */
public class CourseDataSaveTask extends AsyncTask<Integer, Void, String> {

    private String jsonData;
    private Map<String, String> params;
    private CourseContentTable table;

    public CourseDataSaveTask(String s, Map<String, String> params, Context context) {
        jsonData = s;
        this.params = params;
        this.table = new CourseContentTable(context);
    }

    @Override
    protected String doInBackground(Integer... params) {
        return runDbAction(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected String runDbAction(Integer... params) {
        String userId;
        // params[0] is the request id of the API call whose response is saved
        switch (params[0]){
            case 20122:
                // This reads this.params directly, and every other case reads it through getParam,
                // so the map must be non-null for any id.
                userId = this.params.get("userId");
                table.saveCourseJson(userId, this.jsonData);
                break;

            case 22:
                table.saveTocIndex(getParam("userId"),
                        getParam("courseId"), this.jsonData, "");
                break;

            case 72:
                table.saveCourseToc(getParam("userId"),
                        getParam("courseId"), getParam("chapterId"), getParam("topicId"), this.jsonData, "", "", "");
                break;

            // Course resources and com info are saved under ids 176 and 178. CourseDataLoadTask
            // reads them under 129 and 128, so these two tables do not share ids between the two
            // tasks.
            case 176:
                table.saveCourseRes(getParam("userId"),
                        this.jsonData, getParam("pageNo"));
                break;

            case 178:
                table.saveCourseComInfo(getParam("userId"),
                        this.jsonData, getParam("pageNo"));
                break;

            case 192:
                table.saveSentDoubts(getParam("userId"), this.jsonData);
                break;

            case 191:
                table.saveInboxDoubts(getParam("userId"), this.jsonData);
                break;

            // Discussion doubts are keyed by courseId alone, whereas sent and inbox doubts are
            // keyed by userId alone.
            case 193:
                table.saveDiscussionDoubts(getParam("courseId"), this.jsonData);
                break;
        }
        return null;
    }

    private String getParam(String key){
        return params.get(key);
    }

    /**
     * Only delegates to the AsyncTask base implementation. A subclass can override this to react
     * once the write finishes.
     */
    protected void deliverResult(String s) {
        super.onPostExecute(s);
    }
}
