/*
 * Binds a list of test models to grid or list rows and reuses each row's text views through a
 * holder stored as the row's tag. The owner fills the list with setTests and must then call
 * notifyDataSetChanged for the rows to redraw.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

@SuppressLint({"InflateParams", "ResourceAsColor"})
public class AssessmentListAdapter extends BaseAdapter
{    
	private String defaultLabel = " Default";
	
	private Activity activity;
	private ArrayList<AssessmentTestModel> tests;
	
	public AssessmentListAdapter(Activity activity)
	{
		this.activity = activity;
	}
	
	// Keeps the list reference as given. The fragment calls notifyDataSetChanged right after
	// setting a new list.
	public void setTests(ArrayList<AssessmentTestModel> tests)
	{
		this.tests = tests;
	}

	@Override
	public int getCount() 
	{
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return tests == null ? 0 : tests.size();
	}

	@Override
	public Object getItem(int index) 
	{
		return tests.get(index);
	}

	@Override
	public long getItemId(int index) 
	{
		// The row position doubles as the id, so an id only stays tied to a test while the list
		// order is unchanged.
		return index;
	}

	@Override
	public View getView(int index, View convertView, ViewGroup parent) 
	{
		View view;
		TestItemViewHolder holder;
		
		// Only a fresh row is inflated and has its five text views looked up. A recycled row takes
		// its holder from the tag, which skips the repeated findViewById calls.
		if(convertView == null)
		{
			holder = new TestItemViewHolder(this);
			view = activity.getLayoutInflater().inflate(R.layout.adapter_chapter_level_test, null);
			
			holder.testNameView = (TextView) view.findViewById(R.id.tv_test_name);
			holder.testTypeView = (TextView) view.findViewById(R.id.tv_test_type);
			holder.totalQuestionsView = (TextView) view.findViewById(R.id.tv_total_questions);
			holder.timeView = (TextView) view.findViewById(R.id.tv_time);
			holder.attemptView = (TextView) view.findViewById(R.id.tv_attempt);
			
			view.setTag(holder); 
		}
		else
		{
			view = convertView;
			holder = (TestItemViewHolder) view.getTag();
		}
		
		holder.testNameView.setText(tests.get(index).getTest_name());
		holder.testTypeView.setText(tests.get(index).getTest_type());
		holder.totalQuestionsView.setText(tests.get(index).getTotal_question()+ " questions");
		holder.timeView.setText(tests.get(index).getTest_duration()+" minutes");
		
		
		
		 // Only the status "Not Attempted", in any letter case, shows ATTEMPT. Any other status,
		 // such as "Attempted", shows RE-ATTEMPT.
		 if(tests.get(index).getStudent_status().equalsIgnoreCase("Not Attempted")){
			 holder.attemptView.setText("ATTEMPT");
		 }else{
			 holder.attemptView.setText("RE-ATTEMPT");
		 }
		
		return view;
	}
}
