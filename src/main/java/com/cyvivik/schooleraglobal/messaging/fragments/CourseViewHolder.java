package com.cyvivik.schooleraglobal.messaging.fragments;

import android.widget.TextView;

/**
 * Keeps the label of one course row so recycled views skip findViewById.
 */
class CourseViewHolder
{
    final CourseSpinnerAdapter2 adapter;
    TextView label;

    CourseViewHolder(CourseSpinnerAdapter2 coursespinneradapter2)
    {
        this.adapter = coursespinneradapter2;
    }
}
