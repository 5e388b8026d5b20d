/*
 * Feeds a flat list view with the subjects of one grade, category and subcategory, and highlights
 * the selected ones. Selections are kept in two maps keyed by "-" plus the row position, one for
 * ids and one for names. selectItem and deselectItem keep the maps in step, treat a subject whose
 * id is "-1" as select-all, and switch to a full selection once all but one row are picked.
 * setSubjects replaces the list and its ids and clears the selection, while setTitles stores
 * display names separately.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.preferece.models.List;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SubjectListAdapter extends BaseAdapter {
	
    private Activity activity;
    private ArrayList<List.Subject> subjects;

    private HashMap<String,String> selectedIds = new HashMap<String,String>();
    private HashMap<String,String> selectedNames = new HashMap<String,String>();

    private String gradeId;
    private String categoryId;
    private String subCategoryId;

	private String selectedGrade;

	private String selectedCategory;

	private String selectedSubCategory;

    public SubjectListAdapter(Activity context,
                         ArrayList<List.Subject> subjects) {
        this.subjects = subjects;
        this.activity = context;
    }

	public void setSubjects(ArrayList<List.Subject> subjects, String category,
			String subCategory, String grade) {
        this.subjects = subjects;
        this.gradeId = grade;
        this.categoryId = category;
        this.subCategoryId = subCategory;
        // Clearing matters because the keys are positions, and old keys would mark unrelated
        // subjects in the new list.
        this.selectedIds.clear();
        this.selectedNames.clear();
	}

	/**
	 * Kept apart from the ids passed to setSubjects; nothing here links the two.
	 */
	public void setTitles(String category, String subCategory, String grade) {
		this.selectedGrade = grade;
        this.selectedCategory = category;
        this.selectedSubCategory = subCategory;
    }

	public String getGradeName() {
		return selectedGrade;
	}

	public String getCategoryName() {
		return selectedCategory;
	}

	public String getSubcategoryName() {
		return selectedSubCategory;
	}

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public int getCount() {
        if (subjects == null) {
            return 0;
        }
        return subjects.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubjectHolder holder;
        if (convertView == null) {
            holder = new SubjectHolder();
            convertView = activity.getLayoutInflater().inflate(R.layout.drawerchildview, null);
            holder.subjectName = (TextView) convertView.findViewById(R.id.sub);
            convertView.setTag(holder);
        } else {
            holder = (SubjectHolder) convertView.getTag();
        }
        holder.subjectName.setText(subjects.get(position).getSubject_name());
        // The key is "-" plus the position, the same form that selectAll and selectItem write, so
        // row 4 uses "-4".
        String selSub = selectedIds.get("-"+position);
		if(selSub != null){
			holder.subjectName.setSelected(true);
		} else {
			holder.subjectName.setSelected(false);
		}
        return convertView;
    }

	public String getSubcategoryId() {
		return this.subCategoryId;
	}

	public String getCategoryId() {
		return this.categoryId;
	}

	public String getProgramId() {
		return this.gradeId;
	}

	public void resetSelection() {
		selectedIds.clear();
		selectedNames.clear();
	}

	
	public void selectAll() {
		selectedIds.clear();
		selectedNames.clear();
		// Every row gets a key, including a "-1" row, whose id the getters then skip.
		int sz = subjects.size();
		for(int i=0;i<sz;i++){
			selectedIds.put("-"+i,subjects.get(i).getSubject_id());
			selectedNames.put("-" + i, subjects.get(i).getSubject_name());
		}
		
	}

	public void selectItem(int groupPosition) {
		// groupPosition is a plain row index here; an index outside the list throws before any map
		// changes.
		List.Subject selectedSub = subjects.get(groupPosition);				
		String subjectId = selectedSub.getSubject_id();
		if(!subjectId.equalsIgnoreCase("-1")){
			selectedIds.put("-"+groupPosition,subjectId);
			selectedNames.put("-" + groupPosition, selectedSub.getSubject_name());
			// Counts every key, the select-all row included: with 5 subjects, the fourth pick
			// brings the count to 4 = 5 - 1, and selectAll then fills all 5.
			int sel = selectedIds.size();
			if(subjects!=null && sel==subjects.size()-1){
				selectAll();
			}
			notifyDataSetChanged();
		} else if(subjectId.equalsIgnoreCase("-1")){
			selectAll();
			notifyDataSetChanged();
		}
	}

	public void deselectItem(int groupPosition) {
		List.Subject selectedSub = subjects.get(groupPosition);
		String subjectId = selectedSub.getSubject_id();
		if(!subjectId.equalsIgnoreCase("-1")){
			selectedIds.remove("-"+groupPosition);
			selectedNames.remove("-" + groupPosition);
			int sel = selectedIds.size();
			// With 5 subjects all selected, deselecting row 3 leaves 4, which is below 5, so key
			// "-0" is dropped too and 3 remain.
			if(subjects!=null && subjects.size()>sel){
				selectedIds.remove("-0");
				selectedNames.remove("-" + 0);
				notifyDataSetChanged();
			}
		} else if(subjectId.equalsIgnoreCase("-1")){
			selectedIds.clear();
			selectedNames.clear();
			notifyDataSetChanged();
		}
	}

	public String getSelectedSubjectIds() {
		String ids = "";
	    // Ids come out in HashMap order, not row order, and an empty selection gives an empty
	    // string.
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
			// A name is left out when the id under its key is "-1", so the select-all row never
			// appears.
			if (!"-1".equals(selectedIds.get(key))) {
				names += val + ",";
			}
		}
		if (!names.equals("") && names.indexOf(",") != -1) {
			names = names.substring(0, names.length() - 1);
		}
		return names;
	}
}
