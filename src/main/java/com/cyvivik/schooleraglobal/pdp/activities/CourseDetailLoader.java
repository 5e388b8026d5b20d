/*
 * Response listener that also keeps a reference to the course detail activity. The constructor
 * passes the host activity, the update listener and the request code to StringResponseListener.
 */
package com.cyvivik.schooleraglobal.pdp.activities;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class CourseDetailLoader extends StringResponseListener {
    final CourseDetailActivity activity;

    CourseDetailLoader(CourseDetailActivity activity, Activity mActivity, UpdateViewListener updateViewListener, int requestCode) {
        super(mActivity, updateViewListener, requestCode);
        this.activity = activity;
    }
}
