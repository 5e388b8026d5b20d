package com.cyvivik.base.utils;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Keeps an edit text from starting with blank space: whitespace typed or pasted at the start is
 * dropped.
 */
public class EditTextInputFilter implements InputFilter {
    private final EditText editText;

    public EditTextInputFilter(EditText editText) {
        this.editText = editText;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if (dstart > 0) {
            return null;
        }
        int first = start;
        while (first < end && Character.isWhitespace(source.charAt(first))) {
            first++;
        }
        return first == start ? null : source.subSequence(first, end);
    }
}
