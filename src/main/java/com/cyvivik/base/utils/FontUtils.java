package com.cyvivik.base.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Gives text views the app font from assets/fonts/, the folder CustomTextView loads from.
 */
public class FontUtils {
    private static final String APP_FONT = "fonts/Roboto-Regular.ttf";

    private static Typeface appTypeface;

    private static Typeface getAppTypeface(Context context) {
        if (appTypeface == null) {
            appTypeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), APP_FONT);
        }
        return appTypeface;
    }

    /**
     * Applies the font to the view, or to every text view inside it, keeping bold and italic. A
     * null view is skipped.
     */
    public static void applyFont(Context context, View view) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            textView.setTypeface(getAppTypeface(context), current == null ? Typeface.NORMAL : current.getStyle());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(context, group.getChildAt(i));
            }
        }
    }
}
