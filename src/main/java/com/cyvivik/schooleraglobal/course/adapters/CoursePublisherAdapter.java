/*
 * Lists course publishers with name, short description and a round avatar loaded by Picasso. Each
 * getView call inflates a fresh row and ignores convertView, so no state carries from one row to
 * another.
 */
package com.cyvivik.schooleraglobal.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.course.models.CoursePublisherDetail;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CoursePublisherAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<CoursePublisherDetail>  publisherDetails;

    public CoursePublisherAdapter(Context context, ArrayList<CoursePublisherDetail> publisherDetails) {

        this.context = context;
        this.publisherDetails = publisherDetails;
    }

    /**
     * A null list counts as empty, so getView is never reached for it.
     */
    @Override
    public int getCount() {
        return publisherDetails == null ? 0 : publisherDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * A blank name or description leaves the layout's default text in place, and a null entry
     * gives a row with only the defaults.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        CoursePublisherDetail thisPublisherDetail = publisherDetails.get(position);
        // Inflating with a null parent means the root layout params from the XML are not applied.
        View courseLayout = mInflater.inflate(R.layout.list_item_instructor, null);

        ImageView instructorImage = (ImageView)courseLayout.findViewById(R.id.img_user);
        TextView instructorName = (TextView)courseLayout.findViewById(R.id.txv_user_name);
        TextView instructorDescription = (TextView)courseLayout.findViewById(R.id.txv_description);

        if (thisPublisherDetail != null) {
            if (!StringUtils.isBlank(thisPublisherDetail.getName())) {
                instructorName.setText(thisPublisherDetail.getName());
            }
            if (!StringUtils.isBlank(thisPublisherDetail.getShort_desc())) {
                instructorDescription.setText(thisPublisherDetail.getShort_desc());
            }
            String pic = thisPublisherDetail.getImage();
            // Picasso shows the account icon while loading and on failure, and crops the loaded
            // picture to a circle. With no image URL, the layout's own image stays.
            if (!StringUtils.isBlank(pic)) {
                Picasso.with(context).load(pic).error(R.drawable.ic_account_circle_white_48dp).placeholder(R.drawable.ic_account_circle_white_48dp)
                        .transform(new CircleTransformation()).into(instructorImage);
            }
        }

        return  courseLayout;
    }


}
