package com.cyvivik.schooleraglobal.pdp.activities;

/**
 * this provides a callback to know if aciton is complete or not
 */
public interface CourseActionListener {
    /**
     * Called when the action finishes. No result or error is passed.
     */
    void onDone();
}
