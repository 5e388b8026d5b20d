/*
 * Dismisses the RenewPopupDialog it was built with when the view it listens to is clicked.
 */
package com.cyvivik.schooleraglobal.renewpopup.dialog;

import android.view.View;

class RenewPopupDismissListener implements View.OnClickListener {

	final RenewPopupDialog dialog;

	RenewPopupDismissListener(RenewPopupDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		dialog.dismiss();

	}

}
