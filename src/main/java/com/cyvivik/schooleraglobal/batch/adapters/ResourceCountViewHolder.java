/*
 * Holds one count row. The row's root view itself is the label, so a layout whose root is not a
 * TextView fails with a ClassCastException when the holder is built.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class ResourceCountViewHolder extends RecyclerView.ViewHolder{
    TextView label;
    public ResourceCountViewHolder(View itemView) {
        super(itemView);
        label=(TextView)itemView;
    }
}
