// Stand-in for the AndroidBucket helper library: ABShape-style drawable helper under its
// obfuscated name com.wangjie.androidbucket.e.a.b. a(color, radius) = a solid round-cornered
// rectangle of that colour and corner radius (px).
package com.wangjie.androidbucket.e.a;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public final class b {

    private b() {
    }

    public static Drawable a(int color, int radius) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        shape.setCornerRadius(radius);
        return shape;
    }
}
