/*
 * Holds the label and clear-button views of a suggestion header row, looked up once so
 * SuggestionAdapter can bind them on each reuse.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbedor.iprofapp.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView label;
    public TextView clearButton;

    public HeaderViewHolder(View row) {
        super(row);
        label = (TextView) row.findViewById(R.id.h_lable);
        clearButton = (TextView) row.findViewById(R.id.tv_clear);
    }

}
