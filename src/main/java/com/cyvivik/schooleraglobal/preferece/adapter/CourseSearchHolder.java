/*
 * Caches a course search row's grade and category text views for reuse.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.widget.TextView;

class CourseSearchHolder {
    TextView gradeName;
    TextView cateName;}
