package com.cyvivik.schooleraglobal.search.view2;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * Animates the suggestion rows as the default animator does, and returns each row to its plain
 * state (full opacity, no scale or translation) when its add or remove animation ends, so a
 * recycled row never shows leftovers of an animation.
 */
public class SuggestionItemAnimator extends DefaultItemAnimator {

    @Override
    public void onAddFinished(RecyclerView.ViewHolder item) {
        ViewResetUtils.reset(item.itemView);
    }

    @Override
    public void onRemoveFinished(RecyclerView.ViewHolder item) {
        ViewResetUtils.reset(item.itemView);
    }
}
