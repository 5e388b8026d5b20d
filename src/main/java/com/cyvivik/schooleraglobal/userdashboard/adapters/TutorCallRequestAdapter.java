/*
 * Shows call requests as rows, each with the requesting user's name and the call date. Every
 * getView call inflates a new row, fills the two text fields from the request at that position,
 * tags the row with its position and applies the app fonts to the whole row. The adapter holds the
 * caller's list by reference, so getCount always reports its current size.
 */
package com.cyvivik.schooleraglobal.userdashboard.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorCallRequestResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class TutorCallRequestAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<TutorCallRequestResponseModel.CallRequest> list;
    private String highLightedId;

    public TutorCallRequestAdapter(Context context,ArrayList<TutorCallRequestResponseModel.CallRequest> list)
    {
        this.mContext = context;
        this.list = list;
    }
    public TutorCallRequestAdapter(Context context,ArrayList<TutorCallRequestResponseModel.CallRequest> list, String highLightedId)
    {
        this.mContext = context;
        this.list = list;
        this.highLightedId = highLightedId;
    }

    @Override
    public int getCount() {
        // The list must not be null, because a null list throws here.
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both branches inflate a new row, so a recycled convertView is replaced rather than
        // filled again.
        if (convertView == null) {
            TutorCallRequestResponseModel.CallRequest model = list.get(position);
            convertView = inflater.inflate(R.layout.adapter_demo_list, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.img_user);
            TextView topicName =  (TextView)convertView.findViewById(R.id.txv_user_name);
            TextView time =  (TextView)convertView.findViewById(R.id.txv_date);

            // Every request must have non-null call details, or this line throws.
            time.setText(model.getCall_details().getCall_date());
            topicName.setText(model.getUser_name());

        } else {
            TutorCallRequestResponseModel.CallRequest model = list.get(position);
            convertView = inflater.inflate(R.layout.adapter_demo_list, null);
            TextView topicName =  (TextView)convertView.findViewById(R.id.txv_user_name);
            topicName.setText(model.getUser_name());
            TextView time =  (TextView)convertView.findViewById(R.id.txv_date);
            time.setText(model.getCall_details().getCall_date());
            topicName.setText(model.getUser_name());

        }
        // The row's tag is the boxed position index, and it is set on every call whichever branch
        // ran.
        convertView.setTag(position);
        // Fonts are applied after the text is set and cover the whole inflated row tree.
        FontUtils.applyFont(mContext,convertView);
        return convertView;
    }
}
