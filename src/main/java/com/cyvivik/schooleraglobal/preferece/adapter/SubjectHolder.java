/*
 * Caches a subject row's name text view for recycled list rows.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.widget.TextView;

class SubjectHolder {
    TextView subjectName;
}
