package com.cyvivik.schooleraglobal.userdashboard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorAlerResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

/**
 * Shows tutor alerts. getItem returns null and getItemId returns 0, so callers reach an alert
 * through list by position.
 */
public class TutorAlertAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * These view fields are reassigned on every getView, so outside getView they refer only to the
     * last row bound.
     */
    private TextView date, time, message;
    private ArrayList<TutorAlerResponseModel.TutorAlert> list;
    TutorAlerResponseModel.TutorAlert model;
    private LinearLayout lnrRootComment, outorRootComment;

    public TutorAlertAdapter(Context context, ArrayList<TutorAlerResponseModel.TutorAlert> list)
    {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // list must be non-null. The constructor stores it as given.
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
        model = list.get(position);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item_tutor_alert, null);

        }
        date = (TextView) convertView.findViewById(R.id.txv_date);
        time = (TextView) convertView.findViewById(R.id.txv_time);
        message = (TextView) convertView.findViewById(R.id.txvMessage);
        lnrRootComment = (LinearLayout)convertView.findViewById(R.id.lnrRootComment);
        outorRootComment= (LinearLayout) convertView.findViewById(R.id.outorRootComment);
        date.setText(model.getNotification_date());
        time.setText(model.getNotification_time());
        message.setText(model.getNotification_text());
        // A read status of "0" gets the tinted background and stroked border. getRead_status must
        // not return null here.
        if (model.getRead_status().equalsIgnoreCase("0"))
        {
            lnrRootComment.setBackgroundColor(Color.parseColor("#eaf5f5"));
            outorRootComment.setBackgroundResource(R.drawable.bg_white_gray_stroke);
        }

        // Runs after the texts are set, on every row bound, including recycled rows.
        FontUtils.applyFont(mContext,convertView);
        return convertView;
    }
}
