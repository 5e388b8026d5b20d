/*
 * Backs a list of instructors with a parallel list of check states, one Boolean per instructor at
 * the same index. setData must run before rows are drawn: it replaces the instructors and rebuilds
 * the states from the ids saved in SaveStatesRefine. The screen changes states through
 * RefreshStatus or clearAll, and getSelected turns the checked positions back into instructor ids.
 */
package com.cyvivik.schooleraglobal.courserefine.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.courserefine.models.Instructor;
import com.cyvivik.schooleraglobal.courserefine.utilities.SaveStatesRefine;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

/**
 * Check list of the instructors of a refine response. The selection starts from the one saved in
 * SaveStatesRefine for the same screen (my courses when course_type is true, else all courses).
 */
@SuppressLint("InflateParams")
public class TeachersListAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<Instructor.Data> teachers;
    /**
     * Has the same length and order as teachers. getView, getStatus and getSelected index both
     * lists with one position.
     */
    private ArrayList<Boolean> status;

    public TeachersListAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setData(ArrayList<Instructor.Data> teachers, Boolean course_type) {
        this.teachers = teachers;
        status = new ArrayList<Boolean>();
        // Boolean.TRUE.equals treats a null course_type as false, so null selects the all-courses
        // saved selection.
        ArrayList<String> saved = Boolean.TRUE.equals(course_type)
                ? SaveStatesRefine.getInstance().getMycourseSelectedTeacher()
                : SaveStatesRefine.getInstance().getSelectedTeacher();
        // getCount already reads the new teachers, so a null list yields no states. Example: saved
        // ids ["3"] and instructors "1" and "3" give the states [false, true].
        for (int i = 0; i < getCount(); i++) {
            status.add(saved != null && saved.contains(teachers.get(i).getId()));
        }
    }

    @Override
    public int getCount() {
        // Returns zero before setData or with a null list, so the ListView shows no rows instead
        // of failing.
        return teachers == null ? 0 : teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A reused row keeps its old text and check image, so every field below is set again on
        // each call.
        if (row == null) {
            row = activity.getLayoutInflater().inflate(R.layout.refine_listview, null);
        }
        ((TextView) row.findViewById(R.id.name)).setText(teachers.get(position).getName());
        row.findViewById(R.id.icon).setVisibility(View.GONE);
        ((ImageView) row.findViewById(R.id.checkBox1)).setImageResource(status.get(position)
                ? R.drawable.check_box : R.drawable.ic_check_box_outline_blank_black_24dp);
        return row;
    }

    public boolean getStatus(int position) {
        return status.get(position);
    }

    /**
     * Changes only the stored state. The row image changes on the next getView, for example after
     * notifyDataSetChanged.
     */
    public void RefreshStatus(int position, boolean checked) {
        status.set(position, checked);
    }

    /**
     * Unchecks every row but keeps the instructor list. The saved selection in SaveStatesRefine is
     * not touched.
     */
    public void clearAll() {
        for (int i = 0; i < getCount(); i++) {
            status.set(i, false);
        }
    }

    /**
     * The ids of the checked instructors.
     */
    public ArrayList<String> getSelected() {
        // Example: states [true, false, true] for ids "4", "5", "6" give ["4", "6"]. With nothing
        // checked the result is an empty list, not null.
        ArrayList<String> selected = new ArrayList<String>();
        for (int i = 0; i < getCount(); i++) {
            if (status.get(i)) {
                selected.add(teachers.get(i).getId());
            }
        }
        return selected;
    }
}
