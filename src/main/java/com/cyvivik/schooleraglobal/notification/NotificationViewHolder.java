/*
 * Holds one notification row's views, looked up once when the holder is created so binding does
 * not search the layout again. rowView is the whole item view, on which NotificationsAdapter sets
 * the click listener and the position tag read by NotificationsActivity.onClick.
 */
package com.cyvivik.schooleraglobal.notification;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {
    final NotificationsAdapter adapter;
    TextView statusView;
    TextView nameView;
    TextView messageView;
    TextView dateView;
    ImageView imageView;
    View rowView;

    public NotificationViewHolder(NotificationsAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        statusView = (TextView) itemView.findViewById(R.id.txvStatus);
        nameView = (TextView) itemView.findViewById(R.id.txvName);
        messageView = (TextView) itemView.findViewById(R.id.txvMessageInfo);
        dateView = (TextView) itemView.findViewById(R.id.txvDate);
        imageView = (ImageView) itemView.findViewById(R.id.imgCheck);
        this.rowView = itemView;
    }
}
