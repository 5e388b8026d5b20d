/*
 * Shows an untitled, top-aligned dialog that lists courses to renew. onCreate reads a JSON string
 * from the "data" argument. onCreateView parses that string with Gson into a RenewResponseModel
 * and hands its batch list to a RenewPopupAdapter. The close view dismisses the dialog through a
 * RenewPopupDismissListener.
 */
package com.cyvivik.schooleraglobal.renewpopup.dialog;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.cyvivik.schooleraglobal.renewpopup.adapter.RenewPopupAdapter;
import com.cyvivik.schooleraglobal.renewpopup.models.RenewResponseModel;
import com.ralbedor.iprofapp.R;

@SuppressLint("InflateParams")
public class RenewPopupDialog extends DialogFragment {

	private String data;
	private RenewPopupAdapter adapter;
	private ListView listView;
	private RenewResponseModel response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(STYLE_NO_TITLE, 0);
		// Callers must set arguments holding "data"; with no arguments, getArguments() returns
		// null and this line throws.
		data = getArguments().getString("data");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		getDialog().getWindow().setBackgroundDrawable( new ColorDrawable(getResources().getColor(R.color.bg_color_popup)));
		getDialog().getWindow().getAttributes().gravity = Gravity.TOP;

		View paddedView = inflater.inflate(R.layout.renew_popup, null);

		paddedView.findViewById(R.id.close).setOnClickListener(new RenewPopupDismissListener(this));
		listView = (ListView) paddedView.findViewById(R.id.list_items);
		
		adapter = new RenewPopupAdapter(getActivity());
		
		listView.setAdapter(adapter);
		// Parsing runs in onCreateView, so it repeats whenever the view is recreated; a null data
		// string makes Gson return null, and the next line then throws.
		response = new Gson().fromJson(data, RenewResponseModel.class);
		adapter.setItems(response.getResult_data().getBatch());

		return paddedView;
	}

}
