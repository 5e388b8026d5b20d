/*
 * Declares one callback that receives the dialog whose button was pressed.
 */
package com.cyvivik.base;

import android.content.DialogInterface;

public interface DialogClickListener {

	public void onButtonClick(DialogInterface dialog);
}
