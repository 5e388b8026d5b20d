/*
 * Recreates a Chapter from a Parcel through its Parcel constructor and allocates Chapter arrays;
 * Chapter.CREATOR points here, so this also rebuilds each nested topic.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ChapterCreator implements Parcelable.Creator<ChapterResponseModel.ChapterData.Chapter> {
	@Override
	public ChapterResponseModel.ChapterData.Chapter createFromParcel(Parcel source) {
		return new ChapterResponseModel.ChapterData.Chapter(source);
	}

	@Override
	public ChapterResponseModel.ChapterData.Chapter[] newArray(int size) {
		return new ChapterResponseModel.ChapterData.Chapter[size];
	}
}
