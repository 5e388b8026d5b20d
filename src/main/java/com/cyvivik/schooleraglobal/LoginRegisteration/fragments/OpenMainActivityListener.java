/*
 * Click handler that starts MainActivity from the stored SecurityQuestionDialogFragment's activity
 * and then finishes that activity; the fragment field must be set before any click arrives.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.content.Intent;
import android.view.View;

import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;

class OpenMainActivityListener implements View.OnClickListener {

	SecurityQuestionDialogFragment fragment;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
		fragment.startActivity(intent);
		fragment.getActivity().finish();
	}

}
