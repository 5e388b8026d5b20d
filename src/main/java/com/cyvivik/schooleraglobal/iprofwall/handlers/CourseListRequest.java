/*
 * A StringResponseListener that passes the activity, the UpdateViewListener callback and a
 * response code to its superclass and keeps the WallFragment it was built for.
 */
package com.cyvivik.schooleraglobal.iprofwall.handlers;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class CourseListRequest extends StringResponseListener {
    private final WallFragment wall;

    CourseListRequest(WallFragment wall, Activity context, UpdateViewListener callback, int responseCode) {
        super(context, callback, responseCode);
        this.wall = wall;
    }
}
