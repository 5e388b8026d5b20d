/*
 * Handles a row tap in a CourseTocFragment's subject popup. Only rows whose view id is
 * tv_preview_course react. For those, the popup is closed, the selector shows the subject's name,
 * the subject id is stored on the owner, and loadToc is then called.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.support.v7.widget.ListPopupWindow;
import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

class PlanSubjectItemClickListener implements AdapterView.OnItemClickListener {
    final CourseTocFragment owner;
    final ListPopupWindow dialog;
    final ArrayList subjects;

    PlanSubjectItemClickListener(CourseTocFragment fragment, ListPopupWindow alertDialog, ArrayList arraylist) {
        owner = fragment;
        dialog = alertDialog;
        subjects = arraylist;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View v, int pos, long id) {
        switch (v.getId()) {
            case R.id.tv_preview_course:
                /*dismiss the popup*/
                dialog.dismiss();
                // The raw subjects list is cast to Subjects at pos, so pos must index the same
                // order the popup shows. A null name is displayed as the text null.
                owner.subjectSelector.setText("" + ((Subjects) subjects.get(pos)).getName());
                /*store subject id*/
                owner.subjectId = ((Subjects) subjects.get(pos)).getId();
                owner.loadToc();
                break;
        }
    }
}
