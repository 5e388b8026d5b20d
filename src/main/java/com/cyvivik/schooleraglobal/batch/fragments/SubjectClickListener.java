package com.cyvivik.schooleraglobal.batch.fragments;

import android.view.View;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;

class SubjectClickListener implements View.OnClickListener {
    final BatchTocFragment owner;

    SubjectClickListener(BatchTocFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onClick(View view) {
        /*IF subjects list is not null or empty*/
        if (owner.batch.getSubjects() != null && !owner.batch.getSubjects().isEmpty()) {
            // The dialog does not block, so subjectId holds the first subject until a pick in the
            // dialog overwrites it.
            if (owner.batch.getSubjects().size() > 1) {
                /*IF user wants to select subjects*/
                owner.showSubjectPopup(owner.subjectSelector, owner.batch.getSubjects());
            }
            /*get first subject id as default*/
            owner.subjectId = owner.batch.getSubjects().get(0).getId();
        } else {
            /*subject id invalid*/
            MessageUtils.showMessage(owner.mActivity,
                    "subject id can't be null");
            // An empty string, not null, marks a missing subject.
            owner.subjectId = "";
        }
    }
}
