/*
 * Passes the activity, result listener and request code to StringResponseListener, and keeps a
 * reference to the TeacherWelcomeFragment it was created for.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

class TeacherWelcomeTask extends StringResponseListener {
    final TeacherWelcomeFragment fragment;

    TeacherWelcomeTask (TeacherWelcomeFragment fragment, Activity activity, UpdateViewListener baseEventListener, int REQUEST_CODE) {
        super(activity, baseEventListener, REQUEST_CODE);
        this.fragment = fragment;
    }
}
