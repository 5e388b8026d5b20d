/*
 * Builds one clickable numbered cell for each string in the list. A tap on cell n goes back to the
 * test fragment as question n+1, followed by showQuestion. Rows are inflated from the layout id
 * passed to the constructor, and each row caches its label and root view in a Holder tag.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.taketest.fragments.TakeTestFragment;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CustomListAdapter extends ArrayAdapter<String> {

	/**
	 * Refers to the holder from the most recent getView call and is reassigned on every call.
	 */
	Holder holder;
	public View view;
	/**
	 * Starts at 0 and is never changed inside this class.
	 */
	public int currPosition = 0;
	TakeTestFragment testFrg;
	/**
	 * super receives a built-in layout, but getView is overridden, so rows always come from
	 * itemId. list must be non-null because getCount reads it directly.
	 */
	public CustomListAdapter(Context mContext, int itemId,ArrayList<String> list,TakeTestFragment testFrg) {
		super(mContext,android.R.layout.simple_list_item_1, list);
		this.mContext = mContext;
		this.testFrg=testFrg;
		this.list = list;
		layoutId = itemId;
		
	}
	private ArrayList<TestDetailModel> mTestDetailModel;
	public void setData(ArrayList<TestDetailModel> mTestDetailModel2) {
		mTestDetailModel = mTestDetailModel2;

	}

	class Holder {
		public TextView title;
		RelativeLayout rltRoot;

	}

	Context mContext;
	private ArrayList<String> list;
	int layoutId;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public String getItem(int position) {
		return list.get(position);
	}

	/**
	 * A null convertView, which CenterLockHorizontalScrollview always passes, inflates a new cell
	 * and tags it with a Holder. A reused view must already carry that tag.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			 convertView = View.inflate(mContext, layoutId, null);
			holder = new Holder();
			(holder).title =  (TextView) convertView.findViewById(R.id.txtNewsSource);
			(holder).rltRoot = (RelativeLayout)convertView.findViewById(R.id.rel_root_view);
			convertView.setTag((holder));
		} else {
			convertView = (RelativeLayout)convertView;
			// The public view field is set only on this reuse path.
			view = (RelativeLayout)convertView;
			holder = (Holder)view.getTag();
		}

		String newsSource = getItem(position);
		(holder).title.setText(newsSource);
		(holder).rltRoot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions start at 0 and question numbers start at 1, so cell 0 opens question
				// 1.
				testFrg.goToQuestion(position+1);
				testFrg.showQuestion();
				
			}
		});
		
		return convertView;
	}
	public int getCurrentPosition() {
		return currPosition;
	}
}
