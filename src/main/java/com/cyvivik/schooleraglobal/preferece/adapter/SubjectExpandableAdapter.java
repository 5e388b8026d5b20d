/*
 * Drives an expandable subject picker that shows one of two data sets, subcategory grades or
 * popular-course grades, each mapping a group header to its subjects; the usePopular flag picks
 * which set every group and child call reads. Selections live in two maps keyed by "group-child"
 * strings, one for subject ids and one for names. Child rows read these maps to set their selected
 * state, and the two getters join them into comma-separated strings. A child whose id is "-1" acts
 * as select-all for its group: selecting it fills the maps for the whole group, and deselecting it
 * clears everything. The maps are not tied to the mode, so switching lists keeps the old keys
 * until a reset.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.graphics.Typeface;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.ui.CustomTextView;
import com.cyvivik.schooleraglobal.preferece.models.Popular_courses;
import com.cyvivik.schooleraglobal.preferece.models.Subcategory;
import com.cyvivik.schooleraglobal.preferece.models.Subject;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.List;

public class SubjectExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private List<Subcategory.Grade> subcategories;
	private HashMap<Subcategory.Grade, List<Subject>> subjectsBySubcategory;
	
	private List<Popular_courses.Grade> popularCourses;
	private HashMap<Popular_courses.Grade, List<Subject>> subjectsByPopular;
	private AssetManager assets;

	/**
	 * False means the subcategory lists are shown; it changes only through setShowMostPopular.
	 */
	private Boolean usePopular = false;

	/**
	 * Maps "group-child" keys such as "2-5" to subject ids; selectedNames uses the same keys for
	 * names, and every method that changes one map changes the other in the same way.
	 */
	private HashMap<String,String> selectedIds = new HashMap<String,String>();
	private HashMap<String,String> selectedNames = new HashMap<String,String>();
	
	public SubjectExpandableAdapter(final Activity context,
			final List<Subcategory.Grade> subcategories, final HashMap<Subcategory.Grade, List<Subject>> subjects,
			final List<Popular_courses.Grade> popularCourses, final HashMap<Popular_courses.Grade, List<Subject>> subjectsByPopular) {
		
		this.context = context;
		this.subcategories = subcategories;
		this.subjectsBySubcategory = subjects;

		this.subjectsByPopular = subjectsByPopular;
		this.popularCourses = popularCourses;
		this.assets = context.getResources().getAssets();

	}
	
    public void resetSelection() {
    	selectedIds.clear();
		selectedNames.clear();
    }
	
	/**
	 * Does not clear selections or notify, so keys from the previous list stay and may mark rows
	 * in the new one until resetSelection or clearAllSelections is called.
	 */
	public void setShowMostPopular(Boolean useThePopularList) {
		usePopular = useThePopularList;
	}
	
	public Boolean isPopularCourses() {
		return usePopular;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		if (usePopular) {
			return subjectsByPopular.get(popularCourses.get(groupPosition))
					.get(childPosititon);
		} else {
			return subjectsBySubcategory.get(
					this.subcategories.get(groupPosition)).get(
							childPosititon);
		}
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final Subject childText = (Subject) getChild(groupPosition,
				childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.drawerchildview, null);
		}

		TextView child = (TextView) convertView.findViewById(R.id.sub);

		try {
			child.setText(childText.getName());
			// Selection is looked up by position, so the row at group 1, child 3 is highlighted
			// whenever key "1-3" exists, whatever subject now sits there.
			String selectedSubject = selectedIds.get(groupPosition + "-" + childPosition);
			if(selectedSubject != null){ // only check the subjects that are in the list
				child.setSelected(true);
			} else {
				child.setSelected(false);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (usePopular) {
			return subjectsByPopular.get(popularCourses.get(groupPosition))
					.size();
		} else {
			return subjectsBySubcategory.get(
					this.subcategories.get(groupPosition)).size();
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (usePopular) {
			return popularCourses.get(groupPosition);
		} else {
			return this.subcategories.get(groupPosition);
		}
	}

	@Override
	public int getGroupCount() {
		if (usePopular) {
			return this.popularCourses.size();
		} else {
			return this.subcategories.size();
		}
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.pref_right_drawer_cat_row,
					null);
		}

		CustomTextView lblListHeader = (CustomTextView) convertView
				.findViewById(R.id.lblListHeader);

		// The group object's type depends on the mode, so the cast must match usePopular or it
		// throws ClassCastException.
		if (!usePopular) {
			lblListHeader
					.setText(((Subcategory.Grade) getGroup(groupPosition))
							.getName());
		} else {
			lblListHeader.setText(((Popular_courses.Grade) getGroup(groupPosition)).getName());
		}

		ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);

		// Expanded headers are bold and show the collapse arrow; the reset to NORMAL matters
		// because header views are recycled.
		if (isExpanded) {
			arrow.setImageResource(R.drawable.ic_expand_less_black_24dp );
			lblListHeader.setTypeface(null, Typeface.BOLD);
		} else {
			arrow.setImageResource(R.drawable.ic_expand_more_black_24dp);
			lblListHeader.setTypeface(null, Typeface.NORMAL);
		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public String getSelectedSubjectIds() {
		String ids = "";
	    // HashMap order is unspecified, so ids come out in no set order; values "12", "-1", "7"
	    // yield "12,7" or "7,12", and no selection yields an empty string.
	    for (String key: selectedIds.keySet()){
	    	String val = selectedIds.get(key);
	    	if(!val.equals("-1")){	    		
	    		ids += val + ",";
	    	}
        }
	    if(!ids.equals("") && ids.indexOf(",") != -1){
			ids = ids.substring(0,ids.length()-1);
		}
	    return ids;
	}

	public String getSelectedSubjectNames() {
		String names = "";
		for (String key : selectedNames.keySet()) {
			String val = selectedNames.get(key);
			// Names are filtered by the id under the same key, so the select-all child's name is
			// left out, just as its id is.
			if (!"-1".equals(selectedIds.get(key))) {
				names += val + ",";
			}
		}
		if (!names.equals("") && names.indexOf(",") != -1) {
			names = names.substring(0, names.length() - 1);
		}
		return names;
	}

	/**
	 * Returns the header id from whichever list the mode selects, so the index must be valid for
	 * that list.
	 */
	public String getProgramId(int groupPosition) {
		if(usePopular){
			return popularCourses.get(groupPosition).getId();
		} else {
			return subcategories.get(groupPosition).getId();			
		}
	}

	public String getGradeName(int groupPosition) {
		if (usePopular) {
			return popularCourses.get(groupPosition).getName();
		} else {
			return subcategories.get(groupPosition).getName();
		}
	}
	
	/**
	 * Clears every group's selection first, so a full-group selection never sits alongside picks
	 * from other groups; the "-1" child also gets a key, but the getters filter out its id.
	 */
	public void selectAllSubcategoryChildren(Subcategory.Grade selectedHeader, int groupPosition) {
		selectedIds.clear();
		selectedNames.clear();
		List<Subject> dataSet = subjectsBySubcategory.get(selectedHeader);
		int sz = dataSet.size();
		for(int i=0;i<sz;i++){
			selectedIds.put(groupPosition+"-"+i,dataSet.get(i).getId());
			selectedNames.put(groupPosition + "-" + i, dataSet.get(i).getName());
		}
		
		notifyDataSetChanged();
	}

	public void selectCategoryChild(Subcategory.Grade selectedHeader, int childPosition, int groupPosition) {
		// The header's list must hold childPosition, or get throws IndexOutOfBoundsException
		// before any map changes.
		String selectedCatId = subjectsBySubcategory.get(selectedHeader).get(childPosition).getId();
		
		if(selectedCatId.equalsIgnoreCase("-1")){
			selectAllSubcategoryChildren(selectedHeader,groupPosition);
			notifyDataSetChanged();
		} else if(!selectedCatId.equalsIgnoreCase("-1")){
			selectedIds.put(groupPosition+"-"+childPosition,selectedCatId);
			selectedNames.put(groupPosition + "-" + childPosition, subjectsBySubcategory.get(selectedHeader).get(childPosition).getName());
		}
	}

	/**
	 * The size check counts entries from this group only. With 4 children all selected, deselecting
	 * child 2 leaves 3 entries, which is fewer than 4, so "g-0" is removed too and 2 remain.
	 * Deselecting the "-1" child clears every selection.
	 */
	public void deselectCategoryChild(Subcategory.Grade selectedHeader, int childPosition, int groupPosition) {
		String selectedCatId = subjectsBySubcategory.get(selectedHeader).get(childPosition).getId();
		
		if(!selectedCatId.equalsIgnoreCase("-1")){
			selectedIds.remove(groupPosition+"-"+childPosition);
			selectedNames.remove(groupPosition + "-" + childPosition);
			List<Subject> dataSet = subjectsBySubcategory.get(selectedHeader);
			int sel = countSelectedInGroup(groupPosition);
			if(dataSet!=null && dataSet.size()>sel){
				selectedIds.remove(groupPosition+"-0");
				selectedNames.remove(groupPosition + "-" + 0);
				notifyDataSetChanged();
			}
		} else if(selectedCatId.equalsIgnoreCase("-1")){
			selectedIds.clear();
			selectedNames.clear();
			notifyDataSetChanged();
		}
	}
	
	
	/**
	 * Mirrors selectAllSubcategoryChildren for the popular list: it clears every selection, then
	 * keys each child of the group by position.
	 */
	public void selectAllPopularChildren(Popular_courses.Grade selectedHeader, int groupPosition) {
		selectedIds.clear();
		selectedNames.clear();
		List<Subject> dataSet = subjectsByPopular.get(selectedHeader);
		int sz = dataSet.size();
		for(int i=0;i<sz;i++){
			selectedIds.put(groupPosition+"-"+i,dataSet.get(i).getId());
			selectedNames.put(groupPosition + "-" + i, dataSet.get(i).getName());
		}
		
		notifyDataSetChanged();
	}

	/**
	 * Same effect as resetSelection; neither notifies the list view, so highlighted rows stay
	 * until the next redraw.
	 */
	public void clearAllSelections() {
		selectedIds.clear();
		selectedNames.clear();
	}

	/**
	 * Counts keys starting with "g-"; the dash keeps group 1 from matching group 11, since "11-0"
	 * does not start with "1-".
	 */
	private int countSelectedInGroup(int groupPosition) {
		String prefix = groupPosition + "-";
		int count = 0;
		for (String key : selectedIds.keySet()) {
			if (key.startsWith(prefix)) {
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Note the argument order here is groupPosition, childPosition, the reverse of
	 * selectCategoryChild.
	 */
	public void selectPopularChild(Popular_courses.Grade selectedHeader, int groupPosition, int childPosition) {
		// Looks the child up in subjectsByPopular whatever the mode, so the header must come from
		// the popular list.
		String selectedCatId = subjectsByPopular.get(selectedHeader).get(childPosition).getId();
		
		if(selectedCatId.equalsIgnoreCase("-1")){
			selectAllPopularChildren(selectedHeader,groupPosition);
			notifyDataSetChanged();
		} else if(!selectedCatId.equalsIgnoreCase("-1")){
			selectedIds.put(groupPosition+"-"+childPosition,selectedCatId);
			selectedNames.put(groupPosition + "-" + childPosition, subjectsByPopular.get(selectedHeader).get(childPosition).getName());
		}
	}

	/**
	 * Follows the same rules as deselectCategoryChild, applied to the popular list.
	 */
	public void deselectPopularChild(Popular_courses.Grade selectedHeader, int groupPosition, int childPosition) {
		System.out.println(selectedIds);
		String selectedCatId = subjectsByPopular.get(selectedHeader).get(childPosition).getId();
		
		// With 3 children of group 0 selected, deselecting child 1 leaves 2, which is below 3, so
		// "0-0" goes as well and only "0-2" stays.
		if(!selectedCatId.equalsIgnoreCase("-1")){
			selectedIds.remove(groupPosition+"-"+childPosition);
			selectedNames.remove(groupPosition + "-" + childPosition);
			List<Subject> dataSet = subjectsByPopular.get(selectedHeader);
			int sel = countSelectedInGroup(groupPosition);
			if(dataSet!=null && dataSet.size()>sel){
				selectedIds.remove(groupPosition+"-0");
				selectedNames.remove(groupPosition + "-" + 0);
				notifyDataSetChanged();
			}
		} else if(selectedCatId.equalsIgnoreCase("-1")){
			selectedIds.clear();
			selectedNames.clear();
			notifyDataSetChanged();
		}
	}
	

}
