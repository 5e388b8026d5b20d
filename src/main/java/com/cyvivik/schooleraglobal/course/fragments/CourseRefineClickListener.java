/*
 * Click handler for the course refine control: it sends a "course_refine" event, then opens
 * RefineCoursesFragment with the owning fragment's last server response under "data" and its
 * screen name argument.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.os.Bundle;
import android.view.View;

import com.cyvivik.base.analytics.StatsUtils;

class CourseRefineClickListener implements View.OnClickListener {
    final AllFeaturedCourseFragment fragment;

    CourseRefineClickListener(AllFeaturedCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        StatsUtils.sendEvent("course_refine");
        Bundle bundle = new Bundle();
        bundle.putString("data", fragment.lastResponse);
        // The owning fragment must have arguments; a null bundle throws here before navigation.
        bundle.putString("eid_screen_name", fragment.getArguments().getString("eid_screen_name"));

        fragment.mActivity.replaceFragment(new RefineCoursesFragment(), bundle, true);

    }
}
