package com.cyvivik.schooleraglobal.common.view.web.popup.dialog;

import com.cyvivik.popup.state.PopupRegistry;

/*
 * this runnable checks the dialog object and if it's not null then
 * just showDialog
 */
class ShowDialogTask implements Runnable {

	final WebPopUp popUp;

	ShowDialogTask(WebPopUp webpopup) {
		popUp = webpopup;
	}

	public void run() {
		if (popUp.dialog != null) {
			popUp.dialog.show();
			PopupRegistry.activePopup = popUp.dialog;
		}
	}

}
