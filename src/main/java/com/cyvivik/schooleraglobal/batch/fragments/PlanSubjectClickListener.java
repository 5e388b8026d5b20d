package com.cyvivik.schooleraglobal.batch.fragments;

import android.view.View;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;

class PlanSubjectClickListener implements View.OnClickListener {
    final CourseTocFragment owner;

    PlanSubjectClickListener(CourseTocFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        /*IF subjects list is not null or empty*/
        if (owner.course.getSubjects() != null && !owner.course.getSubjects().isEmpty()) {
            // The dialog does not block, so subjectId holds the first subject until a pick in the
            // dialog overwrites it.
            if (owner.course.getSubjects().size() > 1) {
                /*IF user wants to select subjects*/
                owner.showSubjectMenu(owner.subjectSelector, owner.course.getSubjects());
            }
            /*get first subject id as default*/
            owner.subjectId = owner.course.getSubjects().get(0).getId();
        } else {
            /*subject id invalid*/
            MessageUtils.showMessage(owner.mActivity,
                    "subject id can't be null");
            // An empty string, not null, marks a missing subject.
            owner.subjectId = "";
        }
    }
}
