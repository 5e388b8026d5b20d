// Stand-in for the tag-view library me.kaede.tagview: the Tag model under its obfuscated name
// me.kaede.tagview.d. Fields as the app sets them: b text, c text colour, d text size (sp),
// e background colour, f pressed background colour, g deletable, j corner radius (px),
// l border width (px), m border colour.
package me.kaede.tagview;

import android.graphics.Color;

public class d {

    /** text */
    public String b;
    /** tagTextColor */
    public int c = Color.WHITE;
    /** tagTextSize, in sp */
    public float d = 14f;
    /** layoutColor */
    public int e = Color.parseColor("#AED374");
    /** layoutColorPress */
    public int f = Color.parseColor("#88363636");
    /** isDeletable */
    public boolean g;
    /** radius, in px */
    public float j = 100f;
    /** layoutBorderSize, in px */
    public float l;
    /** layoutBorderColor */
    public int m = Color.WHITE;

    public d(String text) {
        this.b = text;
    }
}
