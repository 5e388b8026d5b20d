/*
 * Shares the course whose position is stored in the tapped share icon's tag, passing it with the
 * adapter's activity to ShareUtils.shareCourse.
 */
package com.cyvivik.schooleraglobal.iprofwall.adapter;

import android.view.View;

import com.cyvivik.base.utils.ShareUtils;
import com.cyvivik.schooleraglobal.iprofwall.model.Course_data;

class ShareClickListener implements View.OnClickListener {
    final CoursePagerAdapter adapter;

    ShareClickListener(CoursePagerAdapter coursePagerAdapter) {
        adapter = coursePagerAdapter;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        ShareUtils.shareCourse(adapter.activity, adapter.courses.get(position));
    }
}
