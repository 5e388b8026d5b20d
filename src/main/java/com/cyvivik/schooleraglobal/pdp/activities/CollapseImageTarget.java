/*
 * Acts as a Picasso target for the course detail screen. When the bitmap arrives, it is wrapped in
 * a BitmapDrawable built with the activity's resources and set as the background of rel_colps. A
 * failed load or the prepare step only writes a debug log, so the background stays as it was.
 */
package com.cyvivik.schooleraglobal.pdp.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.squareup.picasso.Picasso.LoadedFrom;
import com.squareup.picasso.Target;

class CollapseImageTarget implements Target {
    final CourseDetailActivity activity;

    CollapseImageTarget(CourseDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, LoadedFrom from) {
        activity.rel_colps.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        Log.d("TAG", "FAILED");
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        Log.d("TAG", "Prepare Load");
    }
}
