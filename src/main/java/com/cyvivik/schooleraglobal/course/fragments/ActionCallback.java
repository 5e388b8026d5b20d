/*
 * Single-method callback run when a confirmation is accepted; RemoveCourseAction implements it.
 */
package com.cyvivik.schooleraglobal.course.fragments;

public interface ActionCallback {
    void onConfirm();
}
