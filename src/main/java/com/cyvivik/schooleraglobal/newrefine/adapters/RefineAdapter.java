/*
 * List adapter showing authors with a checkbox each, backed by a Boolean list kept index for index
 * with the author list. setAuthors builds that list all false, then re-checks the positions saved
 * in RefineSelectionStore; isSelected, setSelected, clearSelection and getSelectedIds read or
 * change the flags, and getView draws each checkbox from them. Selections are identified by list
 * position, so saved positions map to the same authors only when the list arrives in the same
 * order.
 */
package com.cyvivik.schooleraglobal.newrefine.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.newrefine.models.Authors;
import com.cyvivik.schooleraglobal.newrefine.selection.RefineSelectionStore;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

@SuppressLint({ "UseValueOf", "InflateParams" })
public class RefineAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<Authors> authors;
	// selections.get(i) is the flag for authors.get(i); it stays null until setAuthors gets a
	// non-null list, which must happen before getView, isSelected or setSelected are used.
	private ArrayList<Boolean> selections;


	public RefineAdapter(Activity a) {
		activity = a;
	}

	public void setAuthors(ArrayList<Authors> authors) {
		this.authors = authors;
		if (this.authors != null) {
			selections = new ArrayList<Boolean>();
			for (int i = 0; i < this.authors.size(); i++) {
				selections.add(new Boolean(false));
			}
		}
		// restore the positions selected earlier
		if (this.authors != null && RefineSelectionStore.getInstance().getSelectedIds()!=null){
			for(int i = 0; i< RefineSelectionStore.getInstance().getSelectedIds().size(); i++){
				int index = Integer.parseInt(RefineSelectionStore.getInstance().getSelectedIds().get(i));
				// Saved positions beyond the new list are skipped: with three authors a saved "5"
				// is ignored, while "1" checks the second row.
				if (index < selections.size()) {
					selections.set(index, new Boolean(true));
				}
			}
		}
	}
	
	@Override
	public int getCount() {
		// A null author list reports zero rows, so the list stays empty instead of failing.
		return authors == null ? 0 : authors.size();
	}

	@Override
	public Object getItem(int position) {
		return authors.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent){
		View row = convertView;
		RefineViewHolder holder = null;

		if (row == null) {

			holder = new RefineViewHolder(this);

			row = activity.getLayoutInflater().inflate(
					R.layout.refine_listview, null);
			holder.mainLayout = (RelativeLayout)row.findViewById(R.id.main_layout);
			holder.mainLayout.setTag(position);
			holder.iconView = (ImageView) row.findViewById(R.id.icon);
			holder.nameView = (TextView) row.findViewById(R.id.name);
			holder.checkBox = (ImageView) row.findViewById(R.id.checkBox1);
			holder.checkBox.setTag(position);

			row.setTag(holder);			
		} else {
			// A recycled row reuses the views found when it was first inflated.
			holder = (RefineViewHolder) row.getTag();
		}

		holder.nameView.setText(authors.get(position).getAuthor_name());
		
		// The placeholder shows while the picture loads.
		Picasso.with(activity).load(Uri.parse(authors.get(position).getAuthor_pic())).placeholder(R.drawable.no_image)
				.into(holder.iconView);

		// Both branches set an image, so a recycled row never keeps the previous row's checkbox.
		if(selections.get(position)){
			holder.checkBox.setImageResource(R.drawable.check_box);
		}
		else{
			holder.checkBox.setImageResource(R.drawable.ic_check_box_outline_blank_black_24dp);
		}
		
		return row;
	}
	public void clearSelection()
	{
		if(selections !=null)
		{
			for (int i = 0; i < getCount(); i++) {
			
				// Only the adapter's flags change; RefineSelectionStore keeps its values until
				// Done writes again, and the caller must call notifyDataSetChanged to redraw.
				selections.set(i, new Boolean(false));
			}
		}
	}
	public ArrayList<String> getSelectedIds(){
		ArrayList<String> selectedIds = new ArrayList<String>();
		for(int i = 0; i < getCount(); i++){
			// Positions are returned as strings; for example, flags false, true, true give "1" and
			// "2". The list is new on each call and empty when nothing is selected.
			if(selections.get(i)){ selectedIds.add(i+""); }
		}
		return selectedIds;
	}
	
	public Boolean isSelected(int position){
		return selections.get(position);
	}
	public void setSelected(int position, Boolean value){
		selections.set(position, new Boolean(value));
	}
}
