package com.cyvivik.schooleraglobal.userdashboard;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test support: filters as Android does, performFiltering on a worker thread and the results
 * published on the main thread (Robolectric's own shadow filters on the calling thread, where the
 * Places suggestions, which wait for their answer, would block the main looper).
 */
@Implements(Filter.class)
public class WorkerFilter {

    @RealObject
    private Filter real;

    /** Types into a Places search field and taps the first suggestion of its drop-down. */
    public static void pickFirst(android.widget.AutoCompleteTextView place, String typed) {
        // the app attaches its suggestions adapter on the first edit
        place.setText(typed.substring(0, typed.length() - 1));
        place.setText(typed);
        com.ralbedor.iprofapp.testing.StandIn.until(() -> place.getAdapter() != null && place.getAdapter().getCount() > 0);
        place.showDropDown();
        com.ralbedor.iprofapp.testing.StandIn.until(() -> true);
        android.widget.ListPopupWindow dropDown = ReflectionHelpers.getField(place, "mPopup");
        dropDown.setSelection(0);
        com.ralbedor.iprofapp.testing.StandIn.until(() -> dropDown.getSelectedItemPosition() == 0);
        dropDown.performItemClick(0);
    }

    @Implementation
    protected void filter(CharSequence constraint, Filter.FilterListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Object results = ReflectionHelpers.callInstanceMethod(real, "performFiltering",
                    ClassParameter.from(CharSequence.class, constraint));
            main.post(() -> {
                ReflectionHelpers.callInstanceMethod(real, "publishResults",
                        ClassParameter.from(CharSequence.class, constraint),
                        new ClassParameter<>(results.getClass(), results));
                if (listener != null) {
                    listener.onFilterComplete(ReflectionHelpers.getField(results, "count"));
                }
            });
        }, "Filter").start();
    }
}
