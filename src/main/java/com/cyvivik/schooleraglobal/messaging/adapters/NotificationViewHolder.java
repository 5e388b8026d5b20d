/*
 * Caches the views of one notification row. NotificationAdapter fills these fields once and reads
 * the holder back from the row's tag.
 */
package com.cyvivik.schooleraglobal.messaging.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NotificationViewHolder {
  final NotificationAdapter adapter;

  RelativeLayout rootLayout;

  ImageView checkImage;

  TextView dateView;

  TextView nameView;

  TextView messageInfoView;

  TextView statusView;

  NotificationViewHolder(NotificationAdapter adapter) {
    this.adapter = adapter;
  }

}
