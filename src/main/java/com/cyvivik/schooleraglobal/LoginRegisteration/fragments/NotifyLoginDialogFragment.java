/*
 * Shows a top-aligned, untitled dialog on a transparent window that offers login, sign-up and
 * close. Login and sign-up both open the same login screen and then dismiss the dialog, while
 * close only dismisses it.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.cyvivik.schooleraglobal.LoginRegisteration.activities.LoginActivity;
import com.ralbedor.iprofapp.R;

public class NotifyLoginDialogFragment extends DialogFragment implements OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int style = DialogFragment.STYLE_NO_TITLE;
		// A theme of 0 keeps the default dialog theme the framework picks for this style.
		int theme = 0;
		setStyle(style, theme);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Clearing the window background lets the layout's own shape show, and gravity TOP pins
		// the dialog to the top edge.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().getWindow().getAttributes().gravity = Gravity.TOP;

		View v = inflater.inflate(R.layout.dialog_notify_login, container, false);

		View txvLogin = v.findViewById(R.id.txvLogin);
		txvLogin.setOnClickListener(this);
		View txv = v.findViewById(R.id.txvSignUp);
		txv.setOnClickListener(this);
		View close = v.findViewById(R.id.closeImg);
		close.setOnClickListener(this);

		return v;

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txvLogin:
			case R.id.txvSignUp:
				startActivity(new Intent(getActivity(), LoginActivity.class));
				dismiss();
				break;

			case R.id.closeImg:
				dismiss();
				break;
			default:
				break;
		}
	}
}
