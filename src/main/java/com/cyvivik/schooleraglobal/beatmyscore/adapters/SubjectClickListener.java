/*
 * Makes the tapped subject the only selected one: clears all flags, sets this one, redraws the
 * list so labels restyle, then hands the subject to the setup fragment.
 */
package com.cyvivik.schooleraglobal.beatmyscore.adapters;

import android.view.View;

import com.cyvivik.schooleraglobal.beatmyscore.models.BmsSubjectModel;

class SubjectClickListener implements View.OnClickListener {
    final SubjectAdapter adapter;
    final int position;
    SubjectClickListener(SubjectAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override public void onClick(View v) {
        adapter.clearSelection();
        adapter.subjects.get(position).setIsSelected(true);
        adapter.notifyDataSetChanged();
        adapter.callback.setSelectedSubject(adapter.subjects.get(position));
    }
}
