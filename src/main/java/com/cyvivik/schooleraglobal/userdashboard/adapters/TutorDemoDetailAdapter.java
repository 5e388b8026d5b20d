/*
 * Builds one row per tutor demo request, showing the student's name, course, address and photo, a
 * status label, a hint line and action buttons. Each getView call inflates a fresh row and picks
 * its state from the demo's status string. Codes "2" and "6" show ACCEPTED, "10" shows COMPLETED,
 * "7" and "9" show CLASS STARTED, and any other code shows REJECT and ACCEPT buttons. The row
 * whose demo id matches highlightedId has its name tinted.
 */
package com.cyvivik.schooleraglobal.userdashboard.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorDemoDetailResponseModel;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class TutorDemoDetailAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<TutorDemoDetailResponseModel.TutorDemoDetail> list;
    /**
     * Compared case-insensitively with each demo id. With the two-argument constructor it stays
     * null, and equalsIgnoreCase(null) returns false, so no row is tinted.
     */
    private  String highlightedId;

    public TutorDemoDetailAdapter(Context context, ArrayList<TutorDemoDetailResponseModel.TutorDemoDetail> list)
    {
        this.mContext = context;
        this.list = list;
    }

    public TutorDemoDetailAdapter(Context context, ArrayList<TutorDemoDetailResponseModel.TutorDemoDetail> list, String highlightedId)
    {
        this.mContext = context;
        this.list = list;
        this.highlightedId =  highlightedId;
    }
    @Override
    public int getCount() {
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
            TutorDemoDetailResponseModel.TutorDemoDetail model = list.get(position);
            // A new row is inflated on every call and convertView is ignored. Each row therefore
            // starts from the layout's default text and visibility, and no state carries over from
            // another position.
            convertView = inflater.inflate(R.layout.list_item_demo_detail, null);
            ImageView profileImage = (ImageView) convertView.findViewById(R.id.img_user);
            TextView userName =  (TextView)convertView.findViewById(R.id.txv_user_name);
        final TextView pendingText = (TextView)convertView.findViewById(R.id.txv_pending);
        final ImageView txvacceptedText =  (ImageView) convertView.findViewById(R.id.txv_accepted);
        TextView courseTV = (TextView) convertView.findViewById(R.id.tv_course_names);
        TextView locationTV = (TextView) convertView.findViewById(R.id.tv_locality);
        TextView txvTimeWarning = (TextView)convertView.findViewById(R.id.tv_time_warning);
        TextView txvLeftbtn =(TextView)convertView.findViewById(R.id.txvLeftbtn);
        TextView txvRightbtn =(TextView)convertView.findViewById(R.id.txvRightbtn);
        LinearLayout txvCall = (LinearLayout)convertView.findViewById(R.id.txvCall);

        userName.setText(model.getUser_name());

        // Course details must be non-null for every demo.
        courseTV.setText(model.getCourse_detail().getCourse_name());
        String imageURL = model.getProfile_image();

        // The photo is loaded only for a non-blank URL, using the account icon as placeholder and
        // error image with a circular crop. A blank URL leaves the layout's default image.
        if (!StringUtils.isBlank(imageURL))
            Picasso.with(mContext).load(imageURL).error(R.drawable.ic_account_circle_white_48dp).placeholder(R.drawable.ic_account_circle_white_48dp).transform(new CircleTransformation()).into(profileImage);
        // The address is optional, and the locality view keeps its layout text when it is absent.
        if (model.getResidential_Adress() != null){

            locationTV.setText(model.getResidential_Adress().getAddress());
        }

        // This default hint is written only when expiry data exists. Every status branch except
        // the final else may overwrite it.
        if (model.getRequest_expire() != null)
        txvTimeWarning.setText("Accepting demo requests will improve your rating");
        // Demo details and their status must be non-null. Codes are matched as strings, so a value
        // such as "02" matches no branch.
        String demoStatus = model.getDemo_details().getStatus();
        if (demoStatus.equalsIgnoreCase("2")||demoStatus.equalsIgnoreCase("6")){

            pendingText.setText("ACCEPTED");
            pendingText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.accepted_check,0);
            txvTimeWarning.setText("Completing demo will improve your rating");
            txvLeftbtn.setText("DEMO DONE?");
            txvRightbtn.setVisibility(View.GONE);
            txvCall.setVisibility(View.VISIBLE);
            // Code "6" first runs the "2" setup and then overrides part of it. For "6" the left
            // button is hidden and the hint becomes the awaiting-confirmation text, while the
            // label stays ACCEPTED.
            if (demoStatus.equalsIgnoreCase("6")){
                pendingText.setText("ACCEPTED");
                pendingText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.accepted_check,0);
                txvLeftbtn.setVisibility(View.GONE);
                txvTimeWarning.setText("Awaiting demo confirmation from student");
                txvRightbtn.setVisibility(View.GONE);
                txvCall.setVisibility(View.VISIBLE);
            }

        }
        else if (demoStatus.equalsIgnoreCase("10")){

            pendingText.setText("COMPLETED");
            pendingText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.green_check, 0);
            txvLeftbtn.setVisibility(View.GONE);
            txvRightbtn.setVisibility(View.GONE);
            txvCall.setVisibility(View.VISIBLE);
            String time = "";
                // Codes "10", "7" and "9" read expiry data without a null check, so those demos
                // must carry it. For example, time T and date D give "Demo has been Completed on T
                // D".
                time = "Demo has been Completed on " + model.getRequest_expire().getExpire_time() + " " + model.getRequest_expire().getExpire_date();
            // Like status "1" or "2" appends a clause about the student's opinion. A null or any
            // other value leaves the sentence as it is.
            if (model.getLike_status() != null){
            if (model.getLike_status().equalsIgnoreCase("1")){
                time = time+" and student likes it.";
            }else if (model.getLike_status().equalsIgnoreCase("2")){
                time = time+" and student doesn't like it.";
                txvRightbtn.setVisibility(View.GONE);
            }}

            txvTimeWarning.setText(time);

        }
        else if (demoStatus.equalsIgnoreCase("7")){
            pendingText.setText("CLASS STARTED");
            pendingText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.class_started_check,0);
             convertView.findViewById(R.id.tv_time_warning).setVisibility(View.VISIBLE);
            txvTimeWarning.setText("Complete the demo before " + model.getRequest_expire().getExpire_time() + " on " + model.getRequest_expire().getExpire_date());
            txvLeftbtn.setVisibility(View.GONE);
            txvRightbtn.setVisibility(View.GONE);
            txvCall.setVisibility(View.VISIBLE);

        }
        else if (demoStatus.equalsIgnoreCase("9")){
            pendingText.setText("CLASS STARTED");
            pendingText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.class_started_check,0);
            convertView.findViewById(R.id.tv_time_warning).setVisibility(View.VISIBLE);
            // For code "9" the hint view is hidden again two lines later, so this text is set but
            // not shown.
            txvTimeWarning.setText("Class has been started on " + model.getRequest_expire().getExpire_time() + " on " + model.getRequest_expire().getExpire_date());
            convertView.findViewById(R.id.tv_time_warning).setVisibility(View.GONE);
            txvLeftbtn.setVisibility(View.GONE);
            txvRightbtn.setVisibility(View.GONE);
            txvCall.setVisibility(View.VISIBLE );

        }

        else {
        // For any other code only the button labels change. Their visibility and the call layout
        // stay as the layout defines them.
        txvLeftbtn.setText("REJECT");
        txvRightbtn.setText("ACCEPT");

    }

            // The demo id must be non-null, because it is dereferenced before the comparison with
            // highlightedId.
            if(model.getDemo_details().getId().equalsIgnoreCase(highlightedId)) {
                userName.setTextColor(Color.parseColor("#338533"));
            }

        FontUtils.applyFont(mContext,convertView);
        FontUtils.applyFont(mContext,convertView.findViewById(R.id.txv_course_title));
        FontUtils.applyFont(mContext,convertView.findViewById(R.id.txv_locality_title));
        return convertView;
    }


}
