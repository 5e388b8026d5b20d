/*
 * Lists joined students, showing each one's profile picture and name in a recycled row. getView
 * loads the image URL through Picasso with a shared account-circle drawable as placeholder, or
 * sets that drawable directly when the URL is blank, then joins the first and last names.
 */
package com.cyvivik.schooleraglobal.dashboard.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.dashboard.models.FeedsResponseModel.JoinedStudents;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StudentListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<JoinedStudents> mStudentsList;
	private LayoutInflater mInflator;
	/**
	 * Loaded once in the constructor and shared by every row, both as the Picasso placeholder and
	 * as the image for rows with no URL.
	 */
	private Drawable drwUser;
	
	public StudentListAdapter(Context context) {
		mContext = context;
		mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		drwUser = mContext.getResources().getDrawable(R.drawable.ic_account_circle_white_48dp);
	}
	
	public void setData(ArrayList<JoinedStudents> studnetList){
		this.mStudentsList = studnetList;
	}
	
	@Override
	public int getCount() {
		return mStudentsList == null ?0:mStudentsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mStudentsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			// Passing parent with false lets the row take its layout params from the list without
			// attaching it, since the list adds the returned view itself.
			convertView = mInflator.inflate(R.layout.list_item_students,parent,false);
			holder = new ViewHolder();
			holder.imgUserProfile = (ImageView)convertView.findViewById(R.id.imgUserProfile);
			holder.txvUserName = (TextView)convertView.findViewById(R.id.txvUserName);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		String imgUrl = mStudentsList.get(position).getImage();
		if (!StringUtils.isBlank(imgUrl)) {
			Picasso.with(mContext).load(imgUrl)
					.placeholder(drwUser).into(holder.imgUserProfile);
		}else{
			// Setting the drawable here also replaces a picture left from the row this recycled
			// view showed before.
			holder.imgUserProfile.setImageDrawable(drwUser);
		}

		 // The name is built from non-blank parts: first "X" and last "Y" give "X Y", first only
		 // gives "X", last only gives " Y" with a leading space, and neither gives an empty
		 // string.
		 String userName="";
			 if (!StringUtils.isBlank(mStudentsList.get(position).getFirst_name())) {

					userName = mStudentsList.get(position).getFirst_name();

				}
			 if (!StringUtils.isBlank(mStudentsList.get(position).getLast_name())) {

				 userName = userName + " "	+
				 mStudentsList.get(position).getLast_name();

				}

		 holder.txvUserName.setText(userName);
		return convertView;
	}
	
	class ViewHolder{
		ImageView imgUserProfile;
		TextView txvUserName;
	}

}
