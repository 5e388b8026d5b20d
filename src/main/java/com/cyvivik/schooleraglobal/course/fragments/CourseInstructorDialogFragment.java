/*
 * Shows the course publishers passed in the fragment arguments as a list, or a fixed "no record"
 * message when that list is null or empty. onCreateView reads the "PublisherList" parcelable list,
 * wraps it in a CoursePublisherAdapter and attaches it to the ListView. Tapping the cross view
 * removes the top back-stack entry to close the screen. The touch, load-more and invalidation
 * callbacks do not act.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.course.adapters.CoursePublisherAdapter;
import com.cyvivik.schooleraglobal.course.models.CoursePublisherDetail;
import com.cyvivik.schooleraglobal.taketest.adapters.LoadMoreListener;
import com.cyvivik.schooleraglobal.taketest.fragments.DataInvalidationListener;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CourseInstructorDialogFragment extends BaseFragment implements View.OnTouchListener,
        LoadMoreListener, DataInvalidationListener {

    /**
     * Host activity, captured in onCreateView and handed to the adapter as its context.
     */
    private CyvivikBaseActivity activity;
    private ListView tutorList;
    private CoursePublisherAdapter instructorAdapter;
    private TextView emptyText;
    /**
     * Publisher list read from the arguments; stays null when the fragment has no arguments.
     */
    private ArrayList<CoursePublisherDetail> publishers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        activity = (CyvivikBaseActivity) getActivity();
        View view = inflater.inflate(R.layout.dialog_course_instructor, container, false);

        View mTextView = view.findViewById(R.id.tv_cross);
        mTextView.setOnClickListener(this);

        tutorList = (ListView) view.findViewById(R.id.lv_tutorlist);
        emptyText = (TextView) view.findViewById(R.id.txv_empty);

        // Without arguments no adapter is attached, so the list stays empty and the empty text
        // keeps its layout visibility.
        if (getArguments() != null) {
            publishers = getArguments().getParcelableArrayList("PublisherList");

            if (publishers != null && publishers.size() > 0) {
                instructorAdapter = new CoursePublisherAdapter(activity, publishers);
                tutorList.setAdapter(instructorAdapter);
                instructorAdapter.notifyDataSetChanged();
            } else {
                // For a null or empty list the adapter is still attached, but the list is hidden
                // and the empty message is shown in its place at 18sp.
                instructorAdapter = new CoursePublisherAdapter(activity, publishers);
                tutorList.setAdapter(instructorAdapter);
                instructorAdapter.notifyDataSetChanged();
                tutorList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setTextSize(18);
                emptyText.setText("Sorry no record found.");
            }
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cross:
                // Closing removes the top back-stack entry through mActivity rather than the local
                // activity field.
                mActivity.getSupportFragmentManager().popBackStack();
                break;

        }
    }

    @Override
    public void onDataInvalidated() {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so normal handling continues.
        return false;
    }

    @Override
    public void loadMoreItems() {

    }

}
