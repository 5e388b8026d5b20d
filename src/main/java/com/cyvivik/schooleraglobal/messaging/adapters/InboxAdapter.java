/*
 * Binds inbox items into rows that carry a check image, in one of two modes chosen by selectMode.
 * Select mode shows the check state, marks unread items with a gray background and bold text, and
 * names the sender. The other mode hides the check, colors the status by message type, uses plain
 * styling and names the recipient. Both modes then set the status text, date, subject and a fresh
 * InboxCheckClickListener. That listener flips the item's checked flag and refreshes the list.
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
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel.NotificationModel.InboxInnerModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class InboxAdapter extends BaseAdapter {

    /**
     * Package-private so InboxCheckClickListener can toggle items in place.
     */
    ArrayList<InboxInnerModel> items;
    private Context context;
    private LayoutInflater inflater;
    private InboxViewHolder holder;
    private Drawable uncheckedDrawable;
    private Drawable checkedDrawable;
    /**
     * Starts true. A change through setSelectMode shows only on the next getView, since the setter
     * does not refresh.
     */
    private boolean selectMode = true;

    public InboxAdapter(Context context) {

        this.context = context;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both drawables are loaded once here and shared by every row.
        checkedDrawable = this.context.getResources().getDrawable(R.drawable.check_box);
        uncheckedDrawable = this.context.getResources().getDrawable(R.drawable.ic_check_box_outline_blank_black_24dp);
    }

    public void setItems(ArrayList<InboxInnerModel> items) {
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
            convertView = inflater.inflate(R.layout.list_item_inbox, null);

            holder = new InboxViewHolder(this);

            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rltRoot);
            holder.checkImage = (ImageView) convertView.findViewById(R.id.imgCheck);
            holder.dateView = (TextView) convertView.findViewById(R.id.txvDate);
            holder.nameView = (TextView) convertView.findViewById(R.id.txvName);
            holder.messageInfoView = (TextView) convertView.findViewById(R.id.txvMessageInfo);
            holder.statusView = (TextView) convertView.findViewById(R.id.txvStatus);
            holder.instructorMessageView = (TextView) convertView.findViewById(R.id.txvMsgFrmInstructor);

            convertView.setTag(holder);

        } else {
            holder = (InboxViewHolder) convertView.getTag();
        }

        if (selectMode) {
            holder.checkImage.setVisibility(View.VISIBLE);
            // The drawable is set on every bind because recycled rows would otherwise keep another
            // item's check state.
            if (items.get(position).isChecked()) {
                holder.checkImage.setImageDrawable(checkedDrawable);
            } else {
                holder.checkImage.setImageDrawable(uncheckedDrawable);
            }

            // The comparison ignores case. Any other value, such as "unread", takes the gray, bold
            // style.
            if (items.get(position).getStatus().equalsIgnoreCase("read")) {
                holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.dateView.setTypeface(Typeface.DEFAULT);
                holder.nameView.setTypeface(Typeface.DEFAULT);
                holder.instructorMessageView.setTypeface(Typeface.DEFAULT);
                holder.statusView.setTypeface(Typeface.DEFAULT);
            } else {
                holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.light_gray));
                holder.dateView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.instructorMessageView.setTypeface(Typeface.DEFAULT_BOLD);
                holder.statusView.setTypeface(Typeface.DEFAULT_BOLD);
            }

            holder.nameView.setText(items.get(position).getFrom_id_name());
            holder.instructorMessageView.setText(items.get(position).getMessage());
        } else {
            // Chooses the status color: "Message" and "Doubt" (any case) get their own colors, and
            // every other value gets the notes color.
            String messageStatus = items.get(position).getMessage_status();

            if (messageStatus.equalsIgnoreCase("Message")) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.message_color));
            } else if (messageStatus.equalsIgnoreCase("Doubt")) {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.doubt_color));
            } else {
                holder.statusView.setTextColor(context.getResources().getColor(R.color.notes_color));
            }

            if (!StringUtils.isBlank(items.get(position).getSubject())) {
                holder.statusView.setText(items.get(position).getSubject());
            }

            // Resets visibility, background and typefaces, because a reused row may carry the
            // unread styling from select mode.
            holder.checkImage.setVisibility(View.GONE);
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.dateView.setTypeface(Typeface.DEFAULT);
            holder.nameView.setTypeface(Typeface.DEFAULT);
            holder.instructorMessageView.setTypeface(Typeface.DEFAULT);
            holder.statusView.setTypeface(Typeface.DEFAULT);

            holder.nameView.setText(items.get(position).getTo_id_name());
            holder.instructorMessageView.setText(items.get(position).getMessage());
        }
        // Runs after either branch, so the status text always ends as the subject name, replacing
        // any subject set above.
        holder.statusView.setText(items.get(position).getSubject_name());
        holder.dateView.setText(DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy", items.get(position).getDate()));
        holder.messageInfoView.setText(items.get(position).getSubject());
        // Each bind attaches a new listener holding this row's position, so toggling a recycled
        // row affects the right item.
        holder.checkImage.setOnClickListener(new InboxCheckClickListener(this, position));

        return convertView;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }
}
