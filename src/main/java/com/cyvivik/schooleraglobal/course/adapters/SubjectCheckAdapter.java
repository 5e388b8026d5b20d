/*
 * Lists subjects as check boxes and keeps a checked flag for each position, in a list parallel to
 * the subjects. The initial flags come from the tags held in CourseSessionCache, matched by
 * subject id without regard to case. setChecked and clearSelection change the flags.
 * getSelectedIds turns the checked ones into a comma-separated id string and adds each of those
 * ids to that cache.
 */
package com.cyvivik.schooleraglobal.course.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.cyvivik.schooleraglobal.course.fragments.CourseSessionCache;
import com.cyvivik.schooleraglobal.dashboard.models.MySubjects;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class SubjectCheckAdapter extends BaseAdapter {
	
	private Activity activity;
	
	private ArrayList<MySubjects> subjects;
	
	private ArrayList<Boolean> selected = new ArrayList<Boolean>();
	
	 public SubjectCheckAdapter(Activity activity) {
		this.activity = activity;
	}
	
	 /**
	  * Appends one flag per subject, true when its id is already a cached tag. A failure inside
	  * the loop is printed and stops the filling.
	  */
	 public void setSubjects(ArrayList<MySubjects> subjects) {
		this.subjects = subjects;
		 try {
			 for(int i=0;i<subjects.size(); i++){
					if(isSubjectChecked(subjects.get(i).getSubject_id())){
						selected.add(Boolean.valueOf(true));
					}else{
						selected.add(Boolean.valueOf(false));
					}
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public int getCount() {
		return subjects == null ? 0 : subjects.size();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		if (view == null) {
			holder = new CheckBoxHolder(this);
			view = activity.getLayoutInflater().inflate(
					R.layout.refine_sub, null);

			holder.checkBox = (CheckBox) view
					.findViewById(R.id.checkBox);
			view.setTag(holder);
		} else {
			holder = (CheckBoxHolder) view.getTag();
		}
		
		holder.checkBox.setText(subjects.get(position).getSubject_name());
		
		// Every row is set explicitly because check boxes are recycled. Unchecked rows also get
		// black text.
		if(selected.get(position).booleanValue()){
			holder.checkBox.setChecked(true);
		}else{
			holder.checkBox.setChecked(false);
			holder.checkBox.setTextColor(activity.getResources().getColor(R.color.black));
		}
		
		return view;
	}
	
	 public void setChecked(Boolean value,int position){
		
		selected.set(position, new Boolean(value.booleanValue()));
		
	}
	 
	 public void clearSelection() {
		selected.clear();
		
		// Refills the list with false for each current subject so the flags stay aligned by index
		// with the subjects.
		for(int i=0;i<getCount();i++){
			selected.add(new Boolean(false));
		}
	}
	 
	 CheckBoxHolder holder = null ;
	 public String getSelectedIds(){
		
			// Example: with subjects "a" and "b" both checked, the loop builds "a,b,", the
			// trailing comma is dropped and "a,b" is returned. With none checked, null is
			// returned.
			String selectedId = "";
			 try {
				 for(int i=0; i<subjects.size(); i++){
					 if(selected.get(i)){
						 CourseSessionCache.addTag(subjects.get(i).getSubject_id());
						 selectedId += subjects.get(i).getSubject_id() + ",";
						 }
				}
			} catch (Exception e) {
				
			}
			
			if(selectedId.toString().isEmpty()){
				return null;
			}
			
			StringBuffer sb = new StringBuffer(selectedId);
			sb.deleteCharAt(selectedId.length()-1);
			return sb.toString();
		
	}
	
	 Boolean isSubjectChecked(String value){
		 
		 
		 if(CourseSessionCache.getTags() !=null){
			 for(int i =0;i<CourseSessionCache.getTags().size();i++){
				 if(CourseSessionCache.getTags().get(i).equalsIgnoreCase(value))
					 return true;
			 }
		 }else{
			 
			 return false;
		 }
		
		return false;
	}
}
