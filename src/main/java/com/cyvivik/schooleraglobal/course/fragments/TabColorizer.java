/*
 * Gives the courses tab strip its indicator colour: white for every tab, whatever the position.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import com.cyvivik.schooleraglobal.search.view.TabIndicatorColorizer;
import com.ralbedor.iprofapp.R;

class TabColorizer implements TabIndicatorColorizer {
    final CoursesFragment owner;

    TabColorizer(CoursesFragment owner) {
        this.owner = owner;
    }

    @Override
    public int getIndicatorColor(int position) {
        // Resolved from the owner fragment's resources on each call, so the owner must still be
        // attached when the strip asks.
        return owner.getResources().getColor(
                R.color.white
        );
    }
}
