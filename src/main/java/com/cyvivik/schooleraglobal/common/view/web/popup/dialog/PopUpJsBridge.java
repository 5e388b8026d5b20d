/*
 * Gives page JavaScript a close() call that dismisses the popup's dialog, once created, and clears
 * the registered active popup.
 */
package com.cyvivik.schooleraglobal.common.view.web.popup.dialog;

import com.cyvivik.popup.state.PopupRegistry;

import android.webkit.JavascriptInterface;

class PopUpJsBridge {

	final WebPopUp popUp;

	PopUpJsBridge(WebPopUp webpopup) {
		popUp = webpopup;
	}

	@JavascriptInterface
	public void close() {
		if (popUp.dialog != null) {
			popUp.dialog.dismiss();
			PopupRegistry.activePopup = null;
		}
	}
}
