/*
 * Reads cached course JSON from CourseContentTable off the UI thread and hands it to a
 * StringResponseListener. The caller passes a request id to execute. doInBackground forwards it to
 * loadCourseData, which uses the id to pick the table query and fills that query's arguments from
 * the params map given to the constructor. onPostExecute then sends the string through
 * deliverResponse on the UI thread. If the result is blank, deliverResponse swaps in a fixed
 * failure JSON before calling onResponse.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.courseoffline.CourseContentTable;
import com.cyvivik.schooleraglobal.course.courseoffline.CourseContentTable.DOUBT_DISCUSSION_TYPE;

import java.util.Map;

/**
 * An asyncTask to load cached course data from the course table
 *
 */
public class CourseDataLoadTask extends AsyncTask<Integer, Void, String> {

    StringResponseListener callback;
    private CourseContentTable table;
    Map<String, String> params;

    /**
     * The listener and the map are kept by reference, so entries added to the map before the task
     * runs are still seen by loadCourseData.
     */
    public CourseDataLoadTask(String url, StringResponseListener callback, Map<String, String> params, Context context) {
        this.callback = callback;
        this.params = params;
        table = new CourseContentTable(context);
    }

    @Override
    protected String doInBackground(Integer... params) {
        return loadCourseData(params);
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResponse(result);
    }

    /**
     * Returns null in three cases: the params map is null, the map has no userId, or the id
     * matches no case. deliverResponse then replaces that null.
     */
    protected String loadCourseData(Integer... params) {
        String data = null;
        if (!isUserIdMissing()) {
            String userId = this.params.get("userId");
            // params[0] is the request id of the cached API call
            switch (params[0]){
                case 128:
                    data = table.getCourseComInfo(getParam("userId"),
                            getParam("pageNo"));
                    break;

                case 129:
                    data = table.getCourseResJson(getParam("userId"),
                            getParam("pageNo"));
                    break;

                case 72:
                    // Course, chapter and topic ids are read from the map and passed through even
                    // when absent, in which case they are null.
                    data = table.getChapterJson(userId, getParam("courseId"), getParam("chapterId"), getParam("topicId"),
                            "chapter_toc_json_string");
                    break;

                case 22:
                    data = table.getTocIndexJson(getParam("userId"), getParam("courseId"));
                    break;

                case 20122:
                    data = table.getCourseJson(userId);
                    break;

                // Ids 47 and 193 both read the DISCUSSION doubts, while 191 reads INBOX and 192
                // reads SENT. Each of these is keyed by courseId and userId.
                case 47:
                    data = table.getDoubtsText(getParam("courseId"),
                            getParam("userId"), DOUBT_DISCUSSION_TYPE.DISCUSSION);
                    break;

                case 192:
                    data = table.getDoubtsText(getParam("courseId"),
                            getParam("userId"), DOUBT_DISCUSSION_TYPE.SENT);
                    break;

                case 191:
                    data = table.getDoubtsText(getParam("courseId"),
                            getParam("userId"), DOUBT_DISCUSSION_TYPE.INBOX);
                    break;

                case 193:
                    data = table.getDoubtsText(getParam("courseId"),
                            getParam("userId"), DOUBT_DISCUSSION_TYPE.DISCUSSION);
                    break;
            }
        }
        return data;
    }

    private String getParam(String key) {
        return params.get(key);
    }

    private boolean isUserIdMissing() {
        // A null map counts the same as a missing userId, so loadCourseData skips every query.
        return params != null ? params.get("userId") == null : true;
    }

    protected void deliverResponse(String s) {
        // Without a listener the result is dropped.
        if (callback == null) return;
        // When StringUtils.isBlank accepts the result, the listener instead gets a JSON object
        // with status false and an empty message.
        if (StringUtils.isBlank(s)) {
            s = "{\"status\": false,\"message\": \"\"}";
        }
        callback.onResponse(s);
    }
}
