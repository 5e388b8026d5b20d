package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Chapter from a Parcel. It is also used for nested topics.
 */
final class ChapterCreator implements Parcelable.Creator<Chapter> {
	@Override
	public Chapter createFromParcel(Parcel source) {
		return new Chapter(source);
	}

	@Override
	public Chapter[] newArray(int size) {
		return new Chapter[size];
	}
}
