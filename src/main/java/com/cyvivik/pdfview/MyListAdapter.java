/*
 * Fills a list with one row per string in the data list. Each row shows a 1-based red index and an
 * icon loaded by Picasso. The icon URL is read from the "icon" field of the JSONArray held by
 * StoreJsonInfo, at the same position as the row. The array and the data list must therefore line
 * up by index.
 */
package com.cyvivik.pdfview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("InflateParams")
public class MyListAdapter extends BaseAdapter
{

	private Context mcontext;
	private java.util.List<String> mdata;

	public MyListAdapter(Context mcontext, List<String> data)
	{
		this.mcontext = mcontext;
		this.mdata = data;
	}

	@Override
	public int getCount()
	{
		return mdata.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder;

		if (convertView == null)
		{
			viewHolder = new ViewHolder();

			// The context must be an Activity, because it is cast to one to get the inflater. Any
			// other context throws ClassCastException.
			LayoutInflater mInflater = ((Activity) mcontext).getLayoutInflater();
			convertView = mInflater.inflate(R.layout.pdf_listview, null);

			viewHolder.index = (TextView) convertView.findViewById(R.id.textView11);
			viewHolder.pdf_icon = (ImageView) convertView.findViewById(R.id.imageView11);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Shown 1-based, so the row at position 0 reads "1".
		viewHolder.index.setText("" + (position + 1));

		viewHolder.index.setTextColor(Color.RED);

		try
		{
			// Called before the static getJSONarray, which reads the JSON array from
			// StoreJsonInfo.
			StoreJsonInfo.getInstance(mcontext);
			JSONArray arr = StoreJsonInfo.getJSONarray();
			JSONObject obj = arr.getJSONObject(position);
			String pdf_icon = obj.getString("icon");

			Uri mUri = Uri.parse(pdf_icon);
			Picasso.with(mcontext).load(mUri).error(R.drawable.pdf).placeholder(R.drawable.pdf).into(viewHolder.pdf_icon);
		}
		catch (JSONException e)
		{
			// A missing array index or a missing "icon" key ends up here, and the row shows the
			// default PDF drawable instead.
			e.printStackTrace();
			viewHolder.pdf_icon.setImageResource(R.drawable.pdf);
		}

		return convertView;
	}

	class ViewHolder
	{
		TextView index;
		ImageView pdf_icon;
	}
}
