/*
 * Dialog button listener that holds a reference to its AddBalance and takes no action when
 * clicked.
 */
package com.calrador.android;

import android.content.DialogInterface;

class AddBalanceDismissListener implements DialogInterface.OnClickListener {
	
	final AddBalance addBalance;
	AddBalanceDismissListener(AddBalance addBalance){
		this.addBalance = addBalance;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
