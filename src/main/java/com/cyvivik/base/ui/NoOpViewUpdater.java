/*
 * Supplies an UpdateViewListener whose updateView ignores every response, for requests that need a
 * listener but no view change.
 */
package com.cyvivik.base.ui;

import com.cyvivik.base.events.response.UpdateViewListener;

class NoOpViewUpdater implements UpdateViewListener {
	
	final CyvivikBaseActivity activity;
	
	NoOpViewUpdater(final CyvivikBaseActivity act) {
		
		this.activity = act;
	}
	
	@Override
	public void updateView(final String response, final boolean cache, final int request_code) {
		
	}

}
