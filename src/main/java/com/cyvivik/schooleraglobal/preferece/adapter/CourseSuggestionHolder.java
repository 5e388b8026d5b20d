/*
 * Caches a suggestion row's grade, category and icon views for reuse.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class CourseSuggestionHolder {
    TextView gradeName;
    TextView cateName;
    ImageView icon;
}
