/*
 * Caches a row's views, found once when the row is inflated, so recycled rows skip findViewById,
 * and keeps the owning adapter.
 */
package com.cyvivik.schooleraglobal.renewpopup.adapter;

import android.widget.Button;
import android.widget.TextView;

class RenewPopupViewHolder {
	
	final RenewPopupAdapter adapter;
	
	TextView daysText;
	TextView nameText;
	Button renewButton;
	
	RenewPopupViewHolder(RenewPopupAdapter adapter){
		super();
		this.adapter = adapter;
	}

}
