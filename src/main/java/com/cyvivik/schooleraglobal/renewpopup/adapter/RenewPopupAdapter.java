/*
 * Feeds a ListView with one row per Data item, showing the course name and, in red, the expired_on
 * value as a days-left count. Rows are recycled: a RenewPopupViewHolder is created and stored as
 * the row's tag when the row is first inflated, then reused, so only the two texts are rebound for
 * each position.
 */
package com.cyvivik.schooleraglobal.renewpopup.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.renewpopup.models.Data;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class RenewPopupAdapter extends BaseAdapter {
	private Activity activity;
	private ArrayList<Data> items;

	public RenewPopupAdapter(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Swaps in the list by reference without notifying observers, so call it before the list first
	 * lays out, or follow it with notifyDataSetChanged.
	 */
	public void setItems(ArrayList<Data> items){
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before setItems is called.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View itemLayout, ViewGroup listView) {
		RenewPopupViewHolder holder;
		// A null itemLayout means there is no recycled row to reuse; otherwise the holder cached
		// in its tag is used.
		if (itemLayout == null) {
			holder = new RenewPopupViewHolder(this);
			LayoutInflater inflater = activity.getLayoutInflater();

			itemLayout = inflater.inflate(R.layout.renew_list_item, null);

			holder.renewButton = (Button) itemLayout.findViewById(R.id.renew);
			holder.renewButton.setId(position);

			holder.daysText = (TextView) itemLayout.findViewById(R.id.days);
			holder.nameText = (TextView) itemLayout.findViewById(R.id.name);

			itemLayout.setTag(holder);
		} else {
			holder = (RenewPopupViewHolder) itemLayout.getTag();
		}

		holder.nameText.setText(Html.fromHtml("<font size=\"15\">"
				+ items.get(position).getCourse_name() + "</font>"));

		// The value is shown between brackets, so 12 gives "[12] days Left" in red.
		holder.daysText.setText(Html.fromHtml("<font color=\"#ff0000\">["
				+ items.get(position).getExpired_on() + "] days Left</font>"));
		return itemLayout;
	}

}
