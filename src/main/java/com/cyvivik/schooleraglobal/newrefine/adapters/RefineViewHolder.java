/*
 * Caches one author row's views, found once at inflation and stored in the row's tag so
 * RefineAdapter.getView can rebind recycled rows without new lookups.
 */
package com.cyvivik.schooleraglobal.newrefine.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class RefineViewHolder {
	final RefineAdapter adapter;
	RelativeLayout mainLayout;
	ImageView iconView;
	TextView nameView;
	ImageView checkBox;	

	RefineViewHolder(RefineAdapter adapter) {
		this.adapter = adapter;
	}
	
}
