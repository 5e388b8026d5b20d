/*
 * Offers a rating prompt as a title-less dialog with three choices, all handled by one onClick
 * that tells them apart by view id. MainActivity calls maybeShowRateDialog from onStart, and the
 * dialog appears only when UserPrefs.shouldShowRateMe allows it. Rate now opens the store page and
 * records the prompt as done, and no thanks only records it as done. Remind later just closes,
 * leaving the preference unchanged so a later start can show the dialog again.
 */
package com.cyvivik.schooleraglobal.userlist.userlist.ratedialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.prefs.UserPrefs;
import com.ralbedor.iprofapp.R;

public class RateMeDialog extends DialogFragment implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default dialog theme; only the title area is removed.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.dialog_rate_me, container, false);
		rootView.findViewById(R.id.rateme_textview_ratenow).setOnClickListener(this);
		rootView.findViewById(R.id.rateme_textview_remind_later).setOnClickListener(this);
		rootView.findViewById(R.id.rateme_textview_nothanks).setOnClickListener(this);
		return rootView;
	}

	/** Call this method from onStart() method of your homeActivity */
	public static void maybeShowRateDialog(FragmentManager fm, Context context) {
		boolean shouldShowDialog;
		shouldShowDialog = UserPrefs.shouldShowRateMe(context);
		if (shouldShowDialog) {
			new RateMeDialog().show(fm, RateMeDialog.class.getSimpleName());
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rateme_textview_ratenow) {
			startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri
					.parse("https://play.google.com/store/apps/details?id=com.example.studyapp")));
			UserPrefs.markRateMeDone(getActivity());
			dismiss();
		} else if (v.getId() == R.id.rateme_textview_nothanks) {
			UserPrefs.markRateMeDone(getActivity());
			dismiss();
		} else if (v.getId() == R.id.rateme_textview_remind_later) {
			dismiss();
		}
	}
}
