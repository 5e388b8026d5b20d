/*
 * Opens the attachment of the item at the stored position through MediaPlayerUtils.openUrl. It
 * reads the adapter's list and context when clicked, not when created.
 */
package com.cyvivik.schooleraglobal.messaging.adapters;

import android.view.View;

import com.cyvivik.base.utils.MediaPlayerUtils;

class DoubtAttachmentClickListener implements View.OnClickListener {
  final DoubtThreadAdapter adapter;

  final int position;

  DoubtAttachmentClickListener(DoubtThreadAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    MediaPlayerUtils.openUrl(adapter.context, adapter.items.get(position).getAttachment());
  }
}
