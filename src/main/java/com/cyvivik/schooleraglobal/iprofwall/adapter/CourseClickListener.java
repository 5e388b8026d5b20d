/*
 * Handles a tap on a course page of CoursePagerAdapter: after a network check it reads the page
 * position from the view's tag, logs an analytics event with the course name, id, duration and
 * price, and opens CourseDetailActivity for that course id.
 */
package com.cyvivik.schooleraglobal.iprofwall.adapter;

import android.content.Intent;
import android.view.View;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.iprofwall.model.Course_data;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;

class CourseClickListener implements View.OnClickListener {
    final CoursePagerAdapter adapter;

    CourseClickListener(CoursePagerAdapter coursePagerAdapter) {
        adapter = coursePagerAdapter;
    }

    @Override
    public void onClick(View view) {

        try {
            if (!NetworkUtils.isNetworkAvailable(adapter.activity)) {
                MessageUtils.showMessage(adapter.activity, adapter.activity.getResources().getString(R.string.toast_error_network));
                return;
            } else {
                // The tag is the position CoursePagerAdapter set in instantiateItem, and it
                // indexes the adapter's course list directly.
                int position = (Integer) view.getTag();
                Course_data course_data = adapter.courses.get(position);
                HashMap<String, String> hash = new HashMap<>();
                hash.put("name", course_data.getCourseName());
                hash.put("course", course_data.getPsCourseId());
                hash.put("duration", course_data.getCourse_duration());
                hash.put("price", course_data.getCourse_price());
                StatsUtils.sendEventWithParams("wall_courseservice_clicked", hash);
                Intent courseDetailIntent = new Intent(adapter.activity, CourseDetailActivity.class);
                // The detail screen gets the course id and a flag set to true under
                // key_override_animation.
                courseDetailIntent.putExtra("key_override_animation", true);
                courseDetailIntent.putExtra("courseId", course_data.getPsCourseId());
                adapter.activity.startActivity(courseDetailIntent);
            }

        } catch (Exception e) {
            // A failure before the launch, such as a missing tag or an index past the list, is
            // printed and the tap opens nothing.
            e.printStackTrace();
        }

    }
}
