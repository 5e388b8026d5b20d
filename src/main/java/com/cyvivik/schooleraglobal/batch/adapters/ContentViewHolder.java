/*
 * Caches the child views of one content row so ContentListAdapter can rebind a recycled row
 * without repeated lookups. The adapter's createHolder fills every field, and owner records the
 * adapter that built it.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ContentViewHolder {
    TextView downloadButton;
    TextView fileSize;
    ImageView flagIcon;
    ImageView background;
    TextView header;
    View downloadProgress;
    ImageView moreOption;
    TextView description;
    public View descriptionContainer;
    View disabledOverlay;
    final ContentListAdapter owner;

    ContentViewHolder(ContentListAdapter owner) {
        this.owner = owner;
    }
}
