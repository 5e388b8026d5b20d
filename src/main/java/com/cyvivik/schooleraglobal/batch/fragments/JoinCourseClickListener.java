/*
 * Turns a click on any view into the activity's tv_join_course click. It builds a throwaway
 * TextView with that id and passes it to mActivity.onClick.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.view.View;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

class JoinCourseClickListener implements View.OnClickListener {
    final BatchTocFragment owner;

    JoinCourseClickListener(BatchTocFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        TextView tv = new TextView(owner.mActivity);
        tv.setId(R.id.tv_join_course);
        owner.mActivity.onClick(tv);
    }
}
