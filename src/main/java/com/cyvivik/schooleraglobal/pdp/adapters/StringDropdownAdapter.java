package com.cyvivik.schooleraglobal.pdp.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dropdown adapter for plain strings. The list is kept by reference, not copied, so later changes
 * by the caller show up after the data set is refreshed.
 */
public class StringDropdownAdapter extends BaseAdapter {
	/** The entries. */
	List<String> entries;

	/** The context. */
	private Context context;

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getEntry(position);
	}

	/**
	 * Instantiates a new string dropdown adapter.
	 *
	 * @param context the context
	 * @param entries the entries
	 */
	public StringDropdownAdapter(Context context, ArrayList<String> entries) {
		this.entries = entries;
		this.context = context;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, so getEntry and getView are never asked for a position.
		return (entries == null) ? 0
				: entries.size();
	}

	/**
	 * Gets the entry.
	 *
	 * @param position the position
	 * @return the entry
	 */
	public String getEntry(int position) {
		return entries.get(position);
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The id is the position, so ids do not follow an entry if the list changes.
		return position;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(
					R.layout.menu_batch_course_dropdown_view, parent, false);
		}
		// The root of menu_batch_course_dropdown_view must be a TextView, or this cast throws.
		TextView item = (TextView) view;
		// Appending "" turns a null entry into the text "null" instead of passing null.
		item.setText(getEntry(position) + "");
		// Clears any compound drawables left on a recycled view.
		item.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		return view;
	}

}
