/*
 * Binds inbox items into doubt-thread rows. Each row is inflated once, with a DoubtViewHolder
 * caching its views as the row's tag, and is rebound on reuse. A bind fills both short and full
 * layouts: the date in two formats, sender, subject, the message as plain text and as HTML, and a
 * greeting with the recipient's name. The download strip shows only when the item has a non-blank
 * attachment, and its click goes to DoubtAttachmentClickListener, which reads this adapter's items
 * and context fields directly.
 */
package com.cyvivik.schooleraglobal.messaging.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvivik.base.utils.DateFormatter;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.messaging.models.InboxResponseModel.NotificationModel.InboxInnerModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class DoubtThreadAdapter extends BaseAdapter {

    /**
     * Package-private so DoubtAttachmentClickListener can read it. It is null until setItems, and
     * getCount then reports 0.
     */
    ArrayList<InboxInnerModel> items;
    Context context;
    private LayoutInflater inflater;
    /**
     * Holds only the holder of the row bound most recently; every getView call overwrites it.
     */
    private DoubtViewHolder holder;

    public DoubtThreadAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Stores the reference and does not call notifyDataSetChanged, so the list redraws only when
     * the caller triggers it.
     */
    public void setItems(ArrayList<InboxInnerModel> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // Passing the parent with attach false gives the row the parent's layout params
            // without adding it yet.
            convertView = inflater.inflate(R.layout.list_item_doubt_thread, parent, false);

            holder = new DoubtViewHolder(this);

            holder.detailWebView = (TextView) convertView.findViewById(R.id.wbvwDetail);
            holder.shortLayout = (RelativeLayout) convertView.findViewById(R.id.rltShort);
            holder.fullLayout = (RelativeLayout) convertView.findViewById(R.id.rltFull);
            holder.dateView = (TextView) convertView.findViewById(R.id.txvDate);
            holder.senderNameView = (TextView) convertView.findViewById(R.id.txvSenderName);
            holder.subjectView = (TextView) convertView.findViewById(R.id.txvSubject);
            holder.senderView = (TextView) convertView.findViewById(R.id.txvSender);
            holder.fullDateView = (TextView) convertView.findViewById(R.id.txvDateFull);
            holder.detailView = (TextView) convertView.findViewById(R.id.txvDetail);
            holder.downloadLayout = (LinearLayout) convertView.findViewById(R.id.lnrDownload);
            holder.initiatorNameView = (TextView) convertView.findViewById(R.id.txvInitiatorName);

            convertView.setTag(holder);

        } else {
            holder = (DoubtViewHolder) convertView.getTag();
        }

        // The same raw date, parsed with pattern yyyy-MM-dd HH:mm:ss, is shown as dd MMM, yyyy
        // here and as the shorter ddMMM yy in the short layout.
        holder.fullDateView.setText(DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy", items.get(position).getDate()));
        holder.senderView.setText(items.get(position).getFrom_id_name());
        holder.senderNameView.setText(items.get(position).getFrom_id_name());
        holder.subjectView.setText(items.get(position).getSubject());
        holder.dateView.setText(DateFormatter.formatDate("yyyy-MM-dd HH:mm:ss", "ddMMM yy", items.get(position).getDate()));
        holder.detailView.setText(items.get(position).getMessage());
        // Builds the greeting as "Hi " plus the recipient name plus a comma.
        holder.initiatorNameView.setText("Hi " + items.get(position).getTo_id_name() + ",");

        // A null message skips Html.fromHtml and clears the text, so a recycled row never shows
        // the previous item's body.
        if (items.get(position).getMessage() != null) {
            holder.detailWebView.setText(Html.fromHtml(items.get(position).getMessage()));
        } else {
            holder.detailWebView.setText(null);
        }

        // Visibility depends on getAttachment, while the file name shown below comes from
        // getAttach.
        if (!StringUtils.isBlank(items.get(position).getAttachment())) {
            holder.downloadLayout.setVisibility(View.VISIBLE);

            // These two views are looked up on each bind rather than cached in the holder.
            TextView fileNameView = (TextView) convertView.findViewById(R.id.txvFileName);
            View download = convertView.findViewById(R.id.txvDownload);

            fileNameView.setText(items.get(position).getAttach());

            // A fresh listener on every bind replaces the one left by a recycled row, so the click
            // opens this position's attachment.
            download.setOnClickListener(new DoubtAttachmentClickListener(this, position));
        } else {
            // Hiding the strip is needed because a reused row may still show it from an item that
            // had an attachment.
            holder.downloadLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

}
