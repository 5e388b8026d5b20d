package com.cyvivik.schooleraglobal.common.view.web.popup.dialog;

import com.cyvivik.popup.state.PopupRegistry;

import android.content.DialogInterface;
import android.view.KeyEvent;

/*
 * 
 *  Implement listener for onKey to catch Key Back event only
 *  for User dismiss the dialog
 */
class DismissKeyListener implements DialogInterface.OnKeyListener {

	final WebPopUp popUp;

	DismissKeyListener(WebPopUp webpopup) {
		popUp = webpopup;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent keyevent) {
		// returns true for key code back and dismissed dialog
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			popUp.dialog.dismiss();
			PopupRegistry.activePopup = null;
			return true;
		} else
			return false;
	}

}
