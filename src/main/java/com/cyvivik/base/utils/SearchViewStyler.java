/*
 * Restyles a support SearchView by reaching its internal views through their framework ids. It
 * sets text and hint colors, the hint text, the app font, the cursor, the plate background, the
 * close icon and the magnifier icon.
 */
package com.cyvivik.base.utils;

import android.content.res.Resources;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvivik.base.application.CyvivikApplication;
import com.ralbedor.iprofapp.R;

import java.lang.reflect.Field;

public class SearchViewStyler {

    public static void styleSearchView(SearchView searchView, Resources res, int plateDrawableId, int textColorId, int hintColorId, int closeButtonDrawable, boolean tcLogedIn, String hint) {

        EditText textView = (EditText) searchView.findViewById(R.id.search_src_text);
        // textColorId, hintColorId and plateDrawableId are all read as color resources.
        textView.setTextColor(res.getColor(textColorId));
        textView.setHintTextColor(res.getColor(hintColorId));
        textView.setHint(hint);
        FontUtils.applyFont(CyvivikApplication.getAppContext(),textView);

        try {
            // The cursor drawable resource is cleared through reflection on a private TextView
            // field; if that field cannot be reached, the default cursor stays.
            Field cursorResField = TextView.class.getDeclaredField("mCursorDrawableRes");
            cursorResField.setAccessible(true);
            cursorResField.set(textView, 0);

        } catch (Exception e) {
            // nothing just dont set the drawable color
        }

        // search
        View searchView_id = searchView.findViewById(R.id.search_plate);
        searchView_id.setBackgroundColor(res.getColor(plateDrawableId));

        // x icon
        ImageView closeIcon = ((ImageView) searchView.findViewById(R.id.search_close_btn));
        closeIcon.setImageResource(closeButtonDrawable);

        ImageView icon = (ImageView) searchView.findViewById(R.id.search_mag_icon);
        // Unless tcLogedIn is true, the magnifier icon is collapsed to zero size rather than
        // removed.
        if (!tcLogedIn)
            icon.setLayoutParams(new LinearLayout.LayoutParams(0, 0));

    }

}
