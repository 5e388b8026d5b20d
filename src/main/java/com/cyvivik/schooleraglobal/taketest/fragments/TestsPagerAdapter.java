/*
 * Supplies the pages of the tests tab. Position 0 is a FeaturedCoursesFragment. Positions 1 and 2
 * are both MyTestSeriesFragment and differ only in the key_for_purchased argument, "false" for the
 * second and "true" for the third. Titles are looked up by position, and the page count depends on
 * the user's role.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.offlinemode.callbacks.MyTestSeriesFragment;

class TestsPagerAdapter extends FragmentStatePagerAdapter {
    final TestsTabFragment owner;
    int[] tabTypes;
    String[] tabTitles;
    final int featuredIndex;
    final int myTestsIndex;
    final int purchasesIndex;

    public TestsPagerAdapter(TestsTabFragment owner, FragmentManager fm) {
        super(fm);
        this.owner = owner;
        featuredIndex = 0;
        myTestsIndex = 1;
        purchasesIndex = 2;
        // Only the length of tabTypes, three, matters to getCount, so it must stay in step with
        // tabTitles and the cases in getItem.
        tabTypes = new int[]{0, 1, 0};
        tabTitles = new String[]{"FEATURED", "My Test Series", "My Purchases"};
    }

    @Override
    public Fragment getItem(int i) {
        // Positions outside 0 to 2 return null. getCount returns only 1 or 3, so the pager never
        // asks for them.
        BaseFragment obj = null;
        switch (i) {
            case 0:
                obj = new FeaturedCoursesFragment();
                break;
            case 1:
                Bundle args = new Bundle();
                args.putString("key_for_purchased", "false");
                obj = new MyTestSeriesFragment();
                obj.setArguments(args);
                break;
            case 2:
                Bundle args1 = new Bundle();
                args1.putString("key_for_purchased", "true");
                obj = new MyTestSeriesFragment();
                obj.setArguments(args1);
                break;
        }
        return obj;
    }

    @Override
    public int getCount() {
        // Teachers get a single page, FEATURED, and everyone else gets all three.
        return UserRoles.isTeacher() ? 1 : tabTypes.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For a teacher only position 0 exists, so the only title shown is "FEATURED".
        return tabTitles[position];
    }
}
