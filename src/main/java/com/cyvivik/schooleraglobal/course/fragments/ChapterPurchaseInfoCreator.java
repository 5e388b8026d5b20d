/*
 * Rebuilds UnlockChapterCourseDialog.ChapterCoursePurchaseInfo objects from a Parcel for Android's
 * Parcelable machinery. The untyped Creator methods hand off to typed helpers, which call the
 * class's Parcel constructor or allocate a typed array of the requested size.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterPurchaseInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newPurchaseInfoArray(size);
    }

    public UnlockChapterCourseDialog.ChapterCoursePurchaseInfo fromParcel(Parcel in) {
        return new UnlockChapterCourseDialog.ChapterCoursePurchaseInfo(in);
    }

    public UnlockChapterCourseDialog.ChapterCoursePurchaseInfo[] newPurchaseInfoArray(int size) {
        return new UnlockChapterCourseDialog.ChapterCoursePurchaseInfo[size];
    }

}
