/*
 * Holds the text label and type icon of a plain suggestion row, found once by id so
 * SuggestionAdapter can bind and tag them on each reuse.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class SuggestionViewHolder extends RecyclerView.ViewHolder {

    public TextView label;
    public ImageView icon;

    public SuggestionViewHolder(View v) {
        super(v);
        label = (TextView) v.findViewById(R.id.tv_item_value);
        icon = (ImageView) v.findViewById(R.id.iv_icon);
    }
}
