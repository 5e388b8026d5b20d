/*
 * Resets a view to its untransformed state: full alpha, unit scale, zero translation and rotation,
 * and the pivot at its measured centre. It also clears the interpolator on the view's animator.
 */
package com.cyvivik.schooleraglobal.search.view2;

import android.support.v4.view.ViewCompat;
import android.view.View;

public final class ViewResetUtils {
    public static void reset(View view) {
        ViewCompat.setAlpha(view, 1);
        ViewCompat.setScaleY(view, 1);
        ViewCompat.setScaleX(view, 1);
        ViewCompat.setTranslationY(view, 0);
        ViewCompat.setTranslationX(view, 0);
        ViewCompat.setRotation(view, 0);
        ViewCompat.setRotationY(view, 0);
        ViewCompat.setRotationX(view, 0);
        // Integer halves of the measured size: a height of 101 gives a pivot of 50, and an
        // unmeasured view gets 0.
        view.setPivotY(view.getMeasuredHeight() / 2);
        ViewCompat.setPivotX(view, view.getMeasuredWidth() / 2);
        ViewCompat.animate(view).setInterpolator(null);
    }

}
