/*
 * Caches the views of one doubt-thread row. DoubtThreadAdapter finds them once at inflation, fills
 * these fields directly, and fetches the holder back from the row's tag.
 */
package com.cyvivik.schooleraglobal.messaging.adapters;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DoubtViewHolder {
  final DoubtThreadAdapter adapter;

  RelativeLayout shortLayout;

  TextView dateView;

  TextView senderNameView;

  TextView subjectView;

  RelativeLayout fullLayout;

  TextView senderView;

  TextView fullDateView;

  TextView detailView;

  TextView detailWebView;

  LinearLayout downloadLayout;

  TextView initiatorNameView;

  DoubtViewHolder(DoubtThreadAdapter adapter) {
    this.adapter = adapter;
  }

}
