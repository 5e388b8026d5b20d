/*
 * Supplies grid cells from a fixed array of strings, each drawn as bold text with the app font
 * applied once when its view is first inflated; recycled views keep that styling and only receive
 * new text.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvivik.base.utils.FontUtils;
import com.ralbedor.iprofapp.R;

public class LabelGridAdapter extends BaseAdapter {

	private Context context;
	private final String[] labels;

	public LabelGridAdapter(Context context, String[] labels) {
		this.context = context;
		this.labels = labels;
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		return getLabel(position);
	}

	public String getLabel(int position) {
		return labels[position];
	}

	@Override
	public long getItemId(int position) {
		// Every cell reports id 0, so a tapped cell is known only by its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LabelHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating against the parent without attaching lets the grid's layout params apply
			// to the cell.
			convertView = inflater.inflate(R.layout.grid_item_exp,	parent, false);
			holder = new LabelHolder();
			holder.label = (TextView) convertView
					.findViewById(R.id.label);
			holder.label.setTypeface(null, Typeface.BOLD);
			FontUtils.applyFont(context, holder.label);
			
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}

		holder.label.setText(labels[position]);
		return convertView;
	}
}
