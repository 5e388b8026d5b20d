/*
 * RecyclerView holder base for rows that run their own add and remove animations. Subclasses
 * implement both animations, reporting progress through the given listener, and may override the
 * empty start and end hooks.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class ViewAnimatorBase extends RecyclerView.ViewHolder{
    public abstract void animateRemove(ViewPropertyAnimatorListener listener);
    public abstract void animateAdd(ViewPropertyAnimatorListener listener);
    public void onAnimationStart(){}
    public void onAnimationEnd(){}

    protected ViewAnimatorBase(View itemView) {
        super(itemView);
    }
}
