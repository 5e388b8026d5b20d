/*
 * Feeds a spinner with courses: setData stores the list, getCount adds a prompt row, and getView
 * draws position 0 as "Select course" and every later position as the course name of the course
 * one index lower. Rows reuse an inflated view and its ViewHolder, so each bind changes only the
 * text.
 */
package com.cyvivik.schooleraglobal.dashboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CourseSpinnerAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<CourseData> mCourseModel;
	private LayoutInflater mInflator;
	
	public CourseSpinnerAdapter(Context context) {
		mContext = context;
		mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(ArrayList<CourseData> courseModel){
		this.mCourseModel = courseModel;
	}
	
	// one extra row for the "Select course" prompt at position 0
	@Override
	public int getCount() {
		// Null data gives 0 rows, so even the prompt is absent before setData; an empty list gives
		// 1 row, the prompt alone.
		return mCourseModel == null ?0:mCourseModel.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return mCourseModel.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		
		// Ids follow the same offset as the rows: position 3 gives id 2, and the prompt row gives
		// -1.
		return position-1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		ViewHolder holder = null;
		
		if(convertView ==null){
			
			convertView = mInflator.inflate(R.layout.st_spinner_list_item, null);
			holder = new ViewHolder();
			holder.txvName = (TextView)convertView.findViewById(R.id.name);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		if(position ==0){
			holder.txvName.setText("Select course");
		}else{
			// The list index is one below the row position, so position 1 shows element 0.
			holder.txvName.setText(mCourseModel.get(position-1).getCourse_name());
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView txvName;
	}
	
}
