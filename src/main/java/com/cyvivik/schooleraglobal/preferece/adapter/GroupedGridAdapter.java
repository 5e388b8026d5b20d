/*
 * Drives an expandable list whose groups are string headers and whose single child per group is a
 * three-column grid of that group's strings. Group rows show the header and an expand or collapse
 * arrow. The child row fills a CustomGridView with a LabelGridAdapter and a GridItemClickListener,
 * then sets the grid's height from the row count and a density-based row height. Cell taps go
 * through GridItemClickListener to the ChildItemSelectListener held here, and every header in
 * groups must map to a list in childrenByGroup.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.preferece.callbacks.ChildItemSelectListener;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.List;

public class GroupedGridAdapter extends BaseExpandableListAdapter {


	private Activity activity;
	private List<String> groups;
	private HashMap<String,List<String>> childrenByGroup;
	private LayoutInflater inflater;
	
	/**
	 * Package-visible so that GridItemClickListener can read it at click time.
	 */
	ChildItemSelectListener selectionListener;

	public GroupedGridAdapter(Activity activity, List<String> groups,
			HashMap<String, List<String>> data,
			ChildItemSelectListener selectionListener) {
		this.activity = activity;
		this.groups = groups;
		this.childrenByGroup = data;
		this.selectionListener = selectionListener;
		this.inflater = activity.getLayoutInflater();
	}

	/**
	 * Replaces both references without notifying, so the list view needs notifyDataSetChanged to
	 * show the new data.
	 */
	public void setData(List<String> groups, HashMap<String,List<String>> data) {
		this.groups = groups;
		this.childrenByGroup = data;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one, whatever the list size; even an empty list gets a grid row, and that row's
		// height works out to 0 * row height = 0.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the size of the group's list boxed as an Integer, the same value for every
		// childPosition.
		return childrenByGroup.get(groups.get(groupPosition)).size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_group_pref, null);
		}

		TextView lblListHeader = (TextView) convertView.findViewById(R.id.lblListHeader);
		lblListHeader.setText(headerTitle);
		ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
		if(isExpanded){
			arrow.setImageResource(R.drawable.ic_expand_less_black_24dp );
		} else {
			arrow.setImageResource(R.drawable.ic_expand_more_black_24dp);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_exp, null);
		}

		// The grid is reused when convertView is recycled, so its adapter, click listener and
		// height are all reset here for the new group.
		CustomGridView labelsGrid = (CustomGridView) convertView.findViewById(R.id.GridView_toolbar);
		// Adding the number of columns
		labelsGrid.setNumColumns(3);

		// Adding horizontal and vertical spacing
		labelsGrid.setHorizontalSpacing(18);
		labelsGrid.setVerticalSpacing(18);

		// Adding click listener
		labelsGrid.setOnItemClickListener(new GridItemClickListener(this, groupPosition));

		// Setting the grid items
		labelsGrid.setAdapter(new LabelGridAdapter(activity,
				getChildItems(groupPosition)));

		// Size the grid to hold every row of three items
		if(getChildItems(groupPosition).length%3 != 0){	
			// A partial last row rounds up: 7 labels give 7/3 + 1 = 3 rows, so at high density the
			// height is 3 * 160 = 480.
			labelsGrid.setGridHeight((getChildItems(groupPosition).length/3 + 1) * computeRowHeight(100));
		}else{
			labelsGrid.setGridHeight(getChildItems(groupPosition).length/3 * computeRowHeight(100));
		}

		return convertView;
	}
	
	// Fixed row height per listed screen density; other densities scale the high-density height
	public int computeRowHeight(int marginInFull) {

		DisplayMetrics metrics = new DisplayMetrics();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Densities not listed here, such as 280 dpi, fall to the default, which scales the
		// high-density row height in proportion to the density.
		switch(metrics.densityDpi){
		case DisplayMetrics.DENSITY_LOW:
			return 79;
		case DisplayMetrics.DENSITY_MEDIUM:
			return 105;
		case DisplayMetrics.DENSITY_TV:
			return 150;
		case DisplayMetrics.DENSITY_HIGH:
			return 160;
		case DisplayMetrics.DENSITY_XHIGH:
			return 210;
		case DisplayMetrics.DENSITY_400:
		case DisplayMetrics.DENSITY_560:
			return 400;
		case DisplayMetrics.DENSITY_XXHIGH:
			return 300;
		case DisplayMetrics.DENSITY_XXXHIGH:
			return 500;
			default:
				// At 280 dpi this gives 280 * 160 / 240 = 186, because integer division drops the
				// fraction.
				return metrics.densityDpi * 160 / DisplayMetrics.DENSITY_HIGH;
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}


	String[] getChildItems(int groupPosition) {
		// Copies the group's list into a new array on every call; getChildView makes this call
		// three times per bind.
		String[] itemArray = new String[childrenByGroup.get(groups.get(groupPosition)).size()];
		for(int i=0; i<itemArray.length; i++) {
			itemArray[i] = childrenByGroup.get(groups.get(groupPosition)).get(i);
		}
		return itemArray;
	}


}
