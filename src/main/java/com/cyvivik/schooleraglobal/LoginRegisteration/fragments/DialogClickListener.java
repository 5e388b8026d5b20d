/*
 * Reports a dialog event as the dialog id plus a payload object.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

public interface DialogClickListener
{
	
	public void onDialogClickEvent(int dialogId, Object object);

}
