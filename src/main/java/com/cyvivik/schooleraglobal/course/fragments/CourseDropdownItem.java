package com.cyvivik.schooleraglobal.course.fragments;

/**
 * One entry of a dropdown menu: its label (string resource), left icon (drawable resource) and
 * the view id the row gets, which click handlers switch on.
 */
public class CourseDropdownItem {

    final int text;
    final int drawableRes;
    final int id;

    public CourseDropdownItem(int text, int drawableRes, int id) {
        this.text = text;
        this.drawableRes = drawableRes;
        this.id = id;
    }
}
