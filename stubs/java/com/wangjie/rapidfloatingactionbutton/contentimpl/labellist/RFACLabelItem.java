// Stand-in for RapidFloatingActionButton: contentimpl.labellist.RFACLabelItem, one labelled item
// of the expanding menu (label text and look, icon and its colours, and a wrapped value).
package com.wangjie.rapidfloatingactionbutton.contentimpl.labellist;

import android.graphics.drawable.Drawable;

/**
 * Holds one labelled menu item, set through chained setters. Unlike the library's item, only the
 * label can be read back publicly here; the library's getters, such as getWrapper, are absent, and
 * the other fields are reachable only within this package.
 */
public class RFACLabelItem<T> {

    String label;
    int labelSizeSp = 14;
    boolean labelTextBold;
    int labelColor = 0xFF000000;
    Drawable labelBackgroundDrawable;
    int resId;
    int iconNormalColor = 0xFFDDDDDD;
    int iconPressedColor = 0xFFBBBBBB;
    T wrapper;

    public String getLabel() {
        return label;
    }

    public RFACLabelItem<T> setLabel(String label) {
        this.label = label;
        return this;
    }

    public RFACLabelItem<T> setLabelSizeSp(int labelSizeSp) {
        this.labelSizeSp = labelSizeSp;
        return this;
    }

    public RFACLabelItem<T> setLabelTextBold(boolean labelTextBold) {
        this.labelTextBold = labelTextBold;
        return this;
    }

    public RFACLabelItem<T> setLabelColor(int labelColor) {
        this.labelColor = labelColor;
        return this;
    }

    public RFACLabelItem<T> setLabelBackgroundDrawable(Drawable labelBackgroundDrawable) {
        this.labelBackgroundDrawable = labelBackgroundDrawable;
        return this;
    }

    public RFACLabelItem<T> setResId(int resId) {
        this.resId = resId;
        return this;
    }

    public RFACLabelItem<T> setIconNormalColor(int iconNormalColor) {
        this.iconNormalColor = iconNormalColor;
        return this;
    }

    public RFACLabelItem<T> setIconPressedColor(int iconPressedColor) {
        this.iconPressedColor = iconPressedColor;
        return this;
    }

    public RFACLabelItem<T> setWrapper(T wrapper) {
        this.wrapper = wrapper;
        return this;
    }
}
