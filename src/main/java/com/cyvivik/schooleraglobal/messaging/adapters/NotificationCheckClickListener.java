/*
 * Toggles the checked flag of the notification at the stored position, then notifies the adapter
 * so the rows are redrawn with the matching check drawable.
 */
package com.cyvivik.schooleraglobal.messaging.adapters;

import android.view.View;

class NotificationCheckClickListener implements View.OnClickListener {
  final NotificationAdapter adapter;

  final int position;

  NotificationCheckClickListener(NotificationAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    adapter.items.get(position).setChecked(!adapter.items.get(position).isChecked());
    adapter.notifyDataSetChanged();
  }
}
