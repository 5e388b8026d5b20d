/*
 * ListView adapter that shows assessment tests, one row per test with its name and total question
 * count. setTests supplies the list, and getCount and getView read it directly. Rows are inflated
 * once and then reused through a TestViewHolder stored as the view's tag.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.List;

public class TestListAdapter extends BaseAdapter {
    private ArrayList<AssessmentTestModel> tests;
    private LayoutInflater inflater;
    private Context context;
    private View.OnClickListener clickListener;
    private List<AssessmentTestModel> testsView;

    public TestListAdapter(Context context, View.OnClickListener clickListener, ListView listView) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.clickListener = clickListener;
    }

    @Override
    public Object getItem(int i) {
        return getTest(i);
    }

    /**
     * Keeps the caller's list reference rather than a copy; the adapter does not call
     * notifyDataSetChanged itself.
     */
    public void setTests(ArrayList<AssessmentTestModel> courses) {
        this.tests = courses;
        this.testsView = tests;
    }

    @Override
    public int getCount() {
        // Zero until setTests is called with a list.
        return tests == null ? 0 : tests.size();
    }

    public AssessmentTestModel getTest(int position) {
        // Throws for a position outside the list, or when setTests has not supplied one.
        return tests.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so it changes when items are reordered.
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        TestViewHolder viewHolder;
        try {
            // A new row is inflated and its child views are looked up only when there is no
            // recycled view. A recycled view carries its holder in its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.list_item_test, null);
                FontUtils.applyFont(context, view);
                viewHolder = new TestViewHolder(this);
                viewHolder.titleView = (TextView) view
                        .findViewById(R.id.txvTestType_And_Name);
                FontUtils.applyFont(context, viewHolder.titleView);
                viewHolder.countView = (TextView) view.findViewById(R.id.txv_num_questions);

                view.setTag(viewHolder);
            } else {
                viewHolder = (TestViewHolder) view.getTag();
            }
            AssessmentTestModel test = tests.get(position);
            viewHolder.titleView.setText(test.getTest_name());
            viewHolder.countView.setText(test.getTotal_question());
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return view;
    }

}
