// Stand-in for the AndroidBucket helper library: com.wangjie.androidbucket.utils.imageprocess
// .ABShape. generateCornerShapeDrawable(color, radius) = a solid round-cornered rectangle of that
// colour and corner radius (px).
package com.wangjie.androidbucket.utils.imageprocess;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class ABShape {

    private ABShape() {
    }

    public static Drawable generateCornerShapeDrawable(int color, int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
