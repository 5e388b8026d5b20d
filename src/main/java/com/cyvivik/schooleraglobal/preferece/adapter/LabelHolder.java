/*
 * Caches a grid cell's label text view between recycled bindings.
 */
package com.cyvivik.schooleraglobal.preferece.adapter;

import android.widget.TextView;

class LabelHolder {
    TextView label;
}
