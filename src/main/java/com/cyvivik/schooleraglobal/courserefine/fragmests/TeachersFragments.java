/*
 * Shows a checkable list of instructors taken from a refine response and stores the checked ones
 * in the shared SaveStatesRefine holder. onCreateView parses the JSON string in the "data"
 * argument with Gson and reads the "course_type" flag, which decides later where the selection is
 * written. Tapping a row flips that row's status in the adapter, Clear unchecks everything, and
 * Done saves the selection and leaves; back leaves without saving. The host activity is cast to
 * MainActivity, whose drawer is disabled while this view exists and re-enabled when it is
 * destroyed.
 */
package com.cyvivik.schooleraglobal.courserefine.fragmests;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.schooleraglobal.courserefine.adapters.TeachersListAdapter;
import com.cyvivik.schooleraglobal.courserefine.models.RefineResponseModel;
import com.cyvivik.schooleraglobal.courserefine.utilities.SaveStatesRefine;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

@SuppressLint("InflateParams")
public class TeachersFragments extends BaseFragment implements View.OnClickListener {

    private Button done;
    private TextView back_arrow, clear;
    private RefineResponseModel model;
    private ListView list;
    TeachersListAdapter adapter;
    /**
     * Read from the arguments in onCreateView; true sends the selection to the my-course teacher
     * list, false to the general teacher list.
     */
    private Boolean course_type;

    public TeachersFragments() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Any failure here, such as missing arguments or bad JSON, is swallowed and leaves model
        // null, so the list below simply gets no adapter.
        try {
            String result = getArguments().getString("data");
            course_type = getArguments().getBoolean("course_type");
            Gson gson = new Gson();
            model = gson.fromJson(result, RefineResponseModel.class);
        } catch (Exception e) {
        }

        // Inflated with a null parent, which is the case the InflateParams suppression on the
        // class covers.
        View view = inflater.inflate(R.layout.activity_teacher, null);
        done = (Button) view.findViewById(R.id.done);
        done.setOnClickListener(this);
        back_arrow = (TextView) view.findViewById(R.id.back_arrow);
        clear = (TextView) view.findViewById(R.id.clear);
        list = (ListView) view.findViewById(R.id.teacher_list);
        clear.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
        done.setOnClickListener(this);
        adapter = new TeachersListAdapter(getActivity());
        // A null anywhere in the result_data, instructor or data chain throws into the empty
        // catch, so the screen shows an empty list instead of crashing.
        try {
            adapter.setData(model.getResult_data().getInstructor().getData(),course_type);
            list.setAdapter(adapter);
        } catch (Exception e) {
        }

        list.setDividerHeight(1);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The row's checkbox icon is swapped directly for instant feedback, then the new
                // state is recorded in the adapter and notifyDataSetChanged redraws every row from
                // that state; both branches keep the background white.
                if (adapter.getStatus(position)) {

                    ((ImageView) view.findViewById(R.id.checkBox1)).setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
                    view.setBackgroundColor(Color.WHITE);
                    adapter.RefreshStatus(position, false);
                    adapter.notifyDataSetChanged();
                } else {
                    ((ImageView) view.findViewById(R.id.checkBox1)).setImageResource(R.drawable.check_box);
                    view.setBackgroundColor(Color.WHITE);
                    adapter.RefreshStatus(position, true);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        ((MainActivity)getActivity()).disableDrawer();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((MainActivity)getActivity()).enableDrawer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity)getActivity()).enableDrawer();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_arrow:
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.done:
                // Each branch stores adapter.getSelected() in its own list on the singleton, then
                // pops back to the previous screen.
                if (course_type){
                    SaveStatesRefine.getInstance().setMycourseSelectedTeacher(adapter.getSelected());
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                }else {
                    SaveStatesRefine.getInstance().setSelectedTeacher(adapter.getSelected());
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
                }
            case R.id.clear:
                // Resets every row's status in the adapter; the notify call redraws the checkboxes
                // to match.
                adapter.clearAll();
                adapter.notifyDataSetChanged();
                break;

            default:
                break;
        }
    }
}
