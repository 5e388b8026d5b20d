/*
 * Caches the views of one inbox row. InboxAdapter fills these fields at inflation and reads the
 * holder back from the row's tag.
 */
package com.cyvivik.schooleraglobal.messaging.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class InboxViewHolder {
  final InboxAdapter adapter;

  RelativeLayout rootLayout;

  ImageView checkImage;

  TextView dateView;

  TextView nameView;

  TextView messageInfoView;

  TextView statusView;

  TextView instructorMessageView;

  InboxViewHolder(InboxAdapter adapter) {
    this.adapter = adapter;
  }

}
