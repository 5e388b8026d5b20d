// Stand-in for the tag-view library me.kaede.tagview: the Tag model. Fields as the app sets them:
// tagTextSize in sp, radius and layoutBorderSize in px.
package me.kaede.tagview;

import android.graphics.Color;

public class Tag {

    public String text;
    public int tagTextColor = Color.WHITE;
    /** in sp */
    public float tagTextSize = 14f;
    public int layoutColor = Color.parseColor("#AED374");
    public int layoutColorPress = Color.parseColor("#88363636");
    public boolean isDeletable;
    /** in px */
    public float radius = 100f;
    /** in px */
    public float layoutBorderSize;
    public int layoutBorderColor = Color.WHITE;

    public Tag(String text) {
        this.text = text;
    }
}
