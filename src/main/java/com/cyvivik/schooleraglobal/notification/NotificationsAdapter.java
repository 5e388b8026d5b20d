/*
 * RecyclerView adapter that draws notification rows from a list set by NotificationsActivity. Each
 * bind fills the row's texts and optional image and tags the row with its position; clicks go to
 * the single listener given at construction, which reads that tag. The list starts empty, so
 * nothing shows until setItems and notifyDataSetChanged are called.
 */
package com.cyvivik.schooleraglobal.notification;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.notification.model.NotificationItemModel;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationViewHolder> {
    private final Context context;
    View.OnClickListener itemClickListener;
    private ArrayList<NotificationItemModel> items = new ArrayList<>();

    public NotificationsAdapter(Context context, View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        this.context = context;
    }

    public void setItems(ArrayList<NotificationItemModel> items) {
        // The caller's list is kept by reference, not copied, so later changes to it appear after
        // the next notify call.
        this.items = items;
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_gcm_notification, null);
        return new NotificationViewHolder(this, rowView);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        populateViewHolder(holder, items.get(position));
        holder.rowView.setOnClickListener(itemClickListener);
        // The tag is reset on every bind, so a recycled row always reports its current position.
        holder.rowView.setTag(position);
    }

    private void populateViewHolder(NotificationViewHolder holder, NotificationItemModel item) {
        holder.statusView.setText(item.getMessageTitle());
        holder.nameView.setText(item.getMessageSubject());
        holder.messageView.setText(item.getMessage());
        holder.dateView.setText(item.getCreatedDate());
        // Hiding the image when the URL is blank keeps a recycled row from showing the previous
        // item's picture.
        if (!StringUtils.isBlank(item.getImageUrl())) {
            holder.imageView.setVisibility(View.VISIBLE);
            // The same drawable serves as the placeholder while loading and as the fallback on
            // error.
            Picasso.with(context).load(item.getImageUrl()).error(R.drawable.ic_account_circle_white_48dp).placeholder(R.drawable.ic_account_circle_white_48dp)
                    .transform(new CircleTransformation()).into(holder.imageView);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
