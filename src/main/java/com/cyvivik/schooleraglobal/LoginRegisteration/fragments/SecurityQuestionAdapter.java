package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.QuestionModel;
import com.ralbedor.iprofapp.R;

/**
 * Spinner adapter that shows each QuestionModel's title in a spinner_list_item row.
 */
public class SecurityQuestionAdapter extends ArrayAdapter<QuestionModel> {

	private LayoutInflater inflater;

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A ViewHolder keeps references to children views to avoid unneccessary calls
		// to findViewById() on each row.
		SecurityQuestionViewHolder holder;

		// When convertView is not null, we can reuse it directly, there is no need
		// to re-inflate it. We only inflate a new View when the convertView supplied
		// by ListView is null.
		if (convertView == null) 
		{
			// A null parent means the layout root's own layout parameters are dropped.
			convertView = inflater.inflate(R.layout.spinner_list_item, null);

			// Creates a ViewHolder and stores a reference to the child view
			// we want to bind data to.

			holder = new SecurityQuestionViewHolder(this);

			holder.titleView = (TextView) convertView.findViewById(R.id.test);
			convertView.setTag(holder);
		} 
		else 
		{
			// Get the ViewHolder back to get fast access to the TextView.
			holder = (SecurityQuestionViewHolder) convertView.getTag();
		}

		// Recycled rows keep their old text, so every call must set the title again.
		QuestionModel question = getItem(position);
		holder.titleView.setText(question.getTitle());

		return convertView;
	}

	protected SecurityQuestionAdapter(Context context)
	{
		super(context, 0);
		inflater = LayoutInflater.from(context);

	}
	
	
	
	
	
	

}
