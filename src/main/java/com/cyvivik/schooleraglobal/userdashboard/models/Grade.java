/*
 * Holds grade data, with an hourly rate and a list of subjects, and passes it between Android
 * components as a Parcelable. writeToParcel writes five strings and then the typed subject list,
 * and the Parcel constructor reads them back in the same positions. CREATOR, also returned by
 * getCreator, rebuilds instances through that constructor.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Grade implements Parcelable {
  private String class_detail_id;
  private String grade_name;
  private String hourly_rate;
  private String grade_id;
  private ArrayList<Subject> subject;

  public String getClass_detail_id() {
    return class_detail_id;
  }

  public void setClass_detail_id(String class_detail_id) {
    this.class_detail_id = class_detail_id;
  }

  public String getGrade_name() {
    return grade_name;
  }

  public void setGrade_name(String grade_name) {
    this.grade_name = grade_name;
  }

  public String getHourly_rate() {
    return hourly_rate;
  }

  public void setHourly_rate(String hourly_rate) {
    this.hourly_rate = hourly_rate;
  }

  public String getGrade_id() {
    return grade_id;
  }

  public void setGrade_id(String grade_id) {
    this.grade_id = grade_id;
  }

  public ArrayList<Subject> getSubject() {
    return subject;
  }

  public void setSubject(ArrayList<Subject> subject) {
    this.subject = subject;
  }

  public static Creator<Grade> getCreator() {
    return CREATOR;
  }

  public Grade(Parcel in) {
    class_detail_id = in.readString();
    grade_name = in.readString();
    hourly_rate = in.readString();
    grade_id = in.readString();
    class_detail_id = in.readString();
    // subject has no initializer, so it is null at this point and a new list is made;
    // readTypedList adds the parcelled subjects into an existing list rather than returning one.
    if (subject == null) {
      subject = new ArrayList<>();
    }
    in.readTypedList(subject,Subject.CREATOR);
  }

  public static final Creator<Grade> CREATOR = new Creator<Grade>() {
    @Override
    public Grade createFromParcel(Parcel in) {
      return new Grade(in);
    }

    @Override
    public Grade[] newArray(int size) {
      return new Grade[size];
    }
  };

  /**
   * Leaves every field null, for code that fills the object through its setters.
   */
  public Grade() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(class_detail_id);
    dest.writeString(grade_name);
    dest.writeString(hourly_rate);
    dest.writeString(grade_id);
    dest.writeString(class_detail_id);
    // The list is written with writeTypedList, so its elements are read back with Subject.CREATOR
    // in the constructor.
    dest.writeTypedList(subject);
  }
}
