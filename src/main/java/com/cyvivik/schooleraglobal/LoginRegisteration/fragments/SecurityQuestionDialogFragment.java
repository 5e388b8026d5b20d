/*
 * Dialog fragment without a title, anchored to the top of the screen and configured through its
 * arguments. onCreate reads the dialog id and an optional login-mode string, and it takes the host
 * activity as listener when the host implements DialogClickListener. The view wires a close icon
 * and a submit button to onClick. Selecting a spinner row stores that question's id. Every
 * dismissal notifies the optional dismiss callback with null.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvivik.base.utils.StringUtils;
import com.ralbedor.iprofapp.R;

@SuppressLint("ValidFragment") public class SecurityQuestionDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener
{
	private int dialogId;
	private DialogClickListener listener;
	private Bundle arguments;
	private SecurityQuestionAdapter questionAdapter;
	private 	int selectedQuestionId;

	private String loginMode;
	private	com.cyvivik.base.DialogClickListener dismissCallback;

	@Override
	public void onCreate(Bundle Bundle)
	{
		super. onCreate (Bundle);
		// The host becomes the listener only if it implements this package's DialogClickListener;
		// otherwise listener stays null.
		if (getActivity() instanceof DialogClickListener)
		{
			listener = (DialogClickListener) getActivity();
		}
		setStyle (DialogFragment.STYLE_NO_TITLE ,  0);
		arguments  = getArguments ();	
		// Arguments are read without a null check, so they must be set before the fragment is
		// created, and a missing dialog id reads as 0.
		dialogId = arguments .getInt ("extra_dialog_id");
		// loginMode is assigned only when StringUtils.isBlank rejects the value; otherwise it
		// keeps its default of null.
		if(!StringUtils.isBlank(arguments.getString("isCallFromLogin")))
		{
			loginMode= arguments.getString("isCallFromLogin");
			Log.e ("isCallFromLogin", loginMode);
		}
		
	}

	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
	{
		Log.e("","popup");
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		// The popup colour replaces the default window background, and top gravity pins the dialog
		// to the upper edge of the screen.
		window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.bg_color_popup)));
		window.setGravity(Gravity.TOP);

		View view = inflater.inflate(R.layout.fragment_security_quest_dialog, container, false);
		try
		{	
			TextView submitButton = (TextView) view.findViewById(R.id.btn_submit);
			view.findViewById(R.id.img_cross).setOnClickListener(this);
			submitButton.setOnClickListener(this);
			
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		return view;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				// A dismiss from the close icon in turn runs onDismiss below, which notifies the
				// optional dismiss callback.
				case R.id.img_cross:
					dismiss();
					break;
			

			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
			long id) 
	{
		// Maps the spinner position to the adapter's item and keeps that question's id as the
		// current choice.
		selectedQuestionId =questionAdapter.getItem(position).getQuestion_id();
		
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}

	@Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // The callback is optional; when present it is told of every dismissal, from the close
        // icon or any other path, always with a null argument.
        if(dismissCallback != null){
        	dismissCallback.onButtonClick(null);
        }
    }
	
	

}
