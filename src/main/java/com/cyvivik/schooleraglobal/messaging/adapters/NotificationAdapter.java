/*
 * Binds notification items into rows. The item type sets the status label, its color, and which
 * layout branch runs. Assessment and assignment rows show a title, a scheduled date range with a
 * calendar icon, and a short schedule date. Other rows show sender, subject and message date. The
 * check image follows each item's flag, which NotificationCheckClickListener flips before
 * refreshing the list.
 */
package com.cyvivik.schooleraglobal.messaging.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.messaging.models.NotificationResponseModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class NotificationAdapter extends BaseAdapter {

    /**
     * Package-private so NotificationCheckClickListener can toggle items in place.
     */
    ArrayList<NotificationResponseModel> items;
    private Context context;
    private LayoutInflater inflater;
    private NotificationViewHolder holder;
    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;

    public NotificationAdapter(Context context) {

        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loaded once and shared by every row.
        checkedDrawable = this.context.getResources().getDrawable(R.drawable.check_box);
        uncheckedDrawable = this.context.getResources().getDrawable(R.drawable.ic_check_box_outline_blank_black_24dp);
    }

    public void setItems(ArrayList<NotificationResponseModel> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_notification, null);

            holder = new NotificationViewHolder(this);

            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rltRoot);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.imgCheck);
            holder.dateView = (TextView) convertView.findViewById(R.id.txvDate);
            holder.nameView = (TextView) convertView.findViewById(R.id.txvName);
            holder.messageInfoView = (TextView) convertView.findViewById(R.id.txvMessageInfo);
            holder.statusView = (TextView) convertView.findViewById(R.id.txvStatus);

            convertView.setTag(holder);

        } else {
            holder = (NotificationViewHolder) convertView.getTag();
        }

        // Read once and reused for the label, the color and the branch below. All comparisons
        // ignore case, so "Assessment" matches "assessment".
        String itemType = items.get(position).getType();
        holder.statusView.setVisibility(View.VISIBLE);
        holder.statusView.setText(itemType);

        if (itemType.equalsIgnoreCase("assessment")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.assessment_color));
        } else if (itemType.equalsIgnoreCase("assignment")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.assignment_color));
        } else if (itemType.equalsIgnoreCase("doubt")) {
            holder.statusView.setTextColor(context.getResources().getColor(R.color.doubt_color));
        } else {
            // Any type other than the three named ones takes the notes color.
            holder.statusView.setTextColor(context.getResources().getColor(R.color.notes_color));
        }

        if (items.get(position).isChecked()) {
            holder.checkImage.setImageDrawable(checkedDrawable);
        } else {
            holder.checkImage.setImageDrawable(uncheckedDrawable);
        }

        // Only the two scheduled types use title and date range. Every other type falls to the
        // message-style layout.
        if (itemType.equalsIgnoreCase("assessment") || itemType.equalsIgnoreCase("assignment")) {
            // The title is shown only when a student name is present. Otherwise the text is
            // cleared, so a recycled row keeps no old title.
            if (!StringUtils.isBlank(items.get(position).getStudent_name())) {
                holder.nameView.setText(items.get(position).getTitle());
            } else {
                holder.nameView.setText("");
            }

            // Both dates use pattern yyyy-MM-dd HH:mm:ss and are shown as dd MMM yyyy.
            String fromDate = DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", items.get(position).getSchedule_date());
            String endDate = DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM yyyy", items.get(position).getEnd_date());
            // Checks the formatted end date: a blank result shows the start alone, otherwise the
            // text reads "start to end".
            if (StringUtils.isBlank(endDate)) {
                holder.messageInfoView.setText(fromDate);
            } else {
                holder.messageInfoView.setText(fromDate + " to " + endDate);
            }
            // Puts the calendar icon at the start of the text with 5 px padding. The other branch
            // clears both, because rows are recycled across types.
            holder.messageInfoView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.calendr_tab, 0, 0, 0);
            holder.messageInfoView.setCompoundDrawablePadding(5);

            // The row date comes from the schedule date here, but from the message date in the
            // other branch, both as MMM dd.
            holder.dateView.setText(DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "MMM dd", items.get(position).getSchedule_date()));
        } else {
            holder.messageInfoView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.messageInfoView.setCompoundDrawablePadding(0);
            holder.nameView.setText(items.get(position).getFrom_id_name());
            holder.messageInfoView.setText(items.get(position).getSubject());
            holder.dateView.setText(DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "MMM dd", items.get(position).getDate()));
        }

        // Styling is fixed on every bind, so no row keeps any other styling after reuse.
        holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
        holder.dateView.setTypeface(Typeface.DEFAULT);
        holder.nameView.setTypeface(Typeface.DEFAULT);
        holder.messageInfoView.setTypeface(Typeface.DEFAULT);
        holder.statusView.setTypeface(Typeface.DEFAULT);

        // A new listener per bind carries this row's current position.
        holder.checkImage.setOnClickListener(new NotificationCheckClickListener(this, position));

        return convertView;
    }
}
