/*
 * Holds the label TextView of a CourseSpinnerAdapter row, so recycled rows skip findViewById.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.widget.TextView;

class ViewHolder {
    TextView label;
    final CourseSpinnerAdapter adapter;

    ViewHolder(CourseSpinnerAdapter adapter) {
        this.adapter = adapter;
    }
}
