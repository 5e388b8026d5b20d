/*
 * Feeds a spinner with batches: setData stores the list, getCount adds a prompt row, and getView
 * draws position 0 as "Select batch" and every later position as the section name of the batch one
 * index lower. Rows reuse an inflated view and its ViewHolder, so each bind changes only the text.
 */
package com.cyvivik.schooleraglobal.dashboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.BatchData;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class BatchSpinnerAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<BatchData> mBatchModel;
	private LayoutInflater mInflator;
	
	public BatchSpinnerAdapter(Context context) {
		mContext = context;
		mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setData(ArrayList<BatchData> courseModel){
		this.mBatchModel = courseModel;
	}
	
	// one extra row for the "Select batch" prompt at position 0
	@Override
	public int getCount() {
		// Null data gives 0 rows, so even the prompt is absent before setData; an empty list gives
		// 1 row, the prompt alone.
		return mBatchModel == null ?0:mBatchModel.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return mBatchModel.get(position-1);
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
			holder.txvName = (TextView) convertView.findViewById(R.id.name);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		if(position ==0){
			holder.txvName.setText("Select batch");
		}else{
			// The list index is one below the row position, so position 1 shows element 0.
			holder.txvName.setText(mBatchModel.get(position-1).getSection_name());
		}
		
		return convertView;
	}

	class ViewHolder{
		TextView txvName;
	}
	
}
