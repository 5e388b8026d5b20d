/*
 * Applies a sort choice from a popup list to AllFeaturedCourseFragment. Only clicks on a row whose
 * view id is tv_preview_course act. The popup is dismissed, the key and order at the clicked
 * position in the Sort data become the fragment's sortBy and sortOrder, and the course list is
 * reloaded. The position indexes Sort's data directly, so the popup rows must be in the same order
 * as that data.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.schooleraglobal.course.models.Sort;
import com.ralbedor.iprofapp.R;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final ListPopupWindow listPopup;
    final AllFeaturedCourseFragment fragment;
    final Sort sort;

    SortItemClickListener(AllFeaturedCourseFragment fragment, ListPopupWindow listPopup, Sort sort) {
        this.fragment = fragment;
        this.listPopup = listPopup;
        this.sort = sort;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (view.getId()) {
            case R.id.tv_preview_course:
                listPopup.dismiss();
                fragment.sortBy = sort.getResult_data().getData().get(position).getKey();
                fragment.sortOrder = sort.getResult_data().getData().get(position).getOrder();
                fragment.reloadCourses();
                break;
            default:
                break;
        }
    }
}
