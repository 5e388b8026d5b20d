/*
 * Holds the progress bar of the loading row that ReviewAdapter shows for null review entries; the
 * adapter sets it to indeterminate on bind.
 */
package com.cyvivik.schooleraglobal.pdp.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ralbedor.iprofapp.R;

public class ReviewProgressViewHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public ReviewProgressViewHolder(View itemView) {
        super(itemView);
        progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
    }
}
