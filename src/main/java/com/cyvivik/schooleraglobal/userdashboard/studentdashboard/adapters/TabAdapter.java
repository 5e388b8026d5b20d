/*
 * Supplies the two pages of a tab pager on the student dashboard: the private tutor list at
 * position 0 and the group tutor list at position 1. Each getItem call builds a new fragment,
 * which the state pager base class manages as pages are created and destroyed.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDBGroupTutorList;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments.StudentDBPrivateTutorList;

public class TabAdapter extends FragmentStatePagerAdapter {

    public TabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        BaseFragment myFragment = null;
        // Any position other than 0 or 1 returns null; getCount keeps the pager within that range.
        switch (position) {
            case 0:
                myFragment = new StudentDBPrivateTutorList();
                break;
            case 1:
                myFragment = new StudentDBGroupTutorList();
                break;

        }

        return myFragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

}
