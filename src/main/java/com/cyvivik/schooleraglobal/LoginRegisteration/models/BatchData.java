/*
 * Holds one batch's details as strings and lets the object travel between Android components as a
 * Parcelable. writeToParcel writes all thirteen fields in a fixed order, and the Parcel
 * constructor, reached through BatchDataCreator, reads them back in that same order. toString
 * returns the section name, so anything that displays objects by their string form shows the
 * batch's name.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BatchData implements Parcelable {

	/**
	 * Every field, including counts, price, the free flag and dates, is kept as a string, so
	 * callers must parse them when they need numbers or booleans.
	 */
	private String section_id;
	private String section_name;
	private String description;
	private String no_students;
	private String support;
	private String support_limit;
	private String no_doubts;
	private String is_free;
	private String batch_price;
	private String start_date;
	private String end_date;
	private String status;
	private String rating;

	public String getSection_id() {
		return section_id;
	}

	public void setSection_id(String section_id) {
		this.section_id = section_id;
	}

	public String getSection_name() {
		return section_name;
	}

	public void setSection_name(String section_name) {
		this.section_name = section_name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getNo_students() {
		return no_students;
	}

	public void setNo_students(String no_students) {
		this.no_students = no_students;
	}

	public String getSupport() {
		return support;
	}

	public void setSupport(String support) {
		this.support = support;
	}

	public String getSupport_limit() {
		return support_limit;
	}

	public void setSupport_limit(String support_limit) {
		this.support_limit = support_limit;
	}

	public String getNo_doubts() {
		return no_doubts;
	}

	public void setNo_doubts(String no_doubts) {
		this.no_doubts = no_doubts;
	}

	public void setIs_free(String is_free) {
		this.is_free = is_free;
	}

	public String getIs_free() {
		return is_free;
	}

	public String getBatch_price() {
		return batch_price;
	}

	public void setBatch_price(String batch_price) {
		this.batch_price = batch_price;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	/**
	 * Returns null when section_name was never set.
	 */
	@Override
	public String toString() {
		return section_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.section_id);
		dest.writeString(this.section_name);
		dest.writeString(this.description);
		dest.writeString(this.no_students);
		dest.writeString(this.support);
		dest.writeString(this.support_limit);
		dest.writeString(this.no_doubts);
		dest.writeString(this.is_free);
		dest.writeString(this.batch_price);
		dest.writeString(this.start_date);
		dest.writeString(this.end_date);
		dest.writeString(this.status);
		dest.writeString(this.rating);
	}

	/**
	 * Empty constructor for building the object through setters; the Parcel constructor chains to
	 * it first.
	 */
	public BatchData() {
	}

	private void setField(String field, String value) {
		if (value != null) {
			new String(value);
		}
	}

	public BatchData(Parcel in) {
		this();

		this.section_id = in.readString();
		this.section_name = in.readString();
		this.description = in.readString();
		this.no_students = in.readString();
		this.support = in.readString();
		this.support_limit = in.readString();
		this.no_doubts = in.readString();
		this.is_free = in.readString();
		this.batch_price = in.readString();
		this.start_date = in.readString();
		this.end_date = in.readString();
		this.status = in.readString();
		this.rating = in.readString();
	}

	/**
	 * Android looks up this public static CREATOR field to rebuild BatchData objects from a
	 * Parcel.
	 */
	public static final Creator<BatchData> CREATOR = new BatchDataCreator();
}
