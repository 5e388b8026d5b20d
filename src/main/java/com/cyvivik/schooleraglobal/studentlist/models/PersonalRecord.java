/*
 * Holds one student row with ids, names, image, batch, course and parent, plus a selection flag.
 * It implements Parcelable so rows can be passed between Android components, and writeToParcel and
 * the Parcel constructor must handle the fields in the same order.
 */
package com.cyvivik.schooleraglobal.studentlist.models;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalRecord implements Parcelable {
    private String id;
    private String StudentName;
    private String BatchName;
    private String image;
    /**
     * Selection state, read and written through setChecked and isChecked. It starts false.
     */
    private boolean isSelected;
    private String BatchId;
    private String courseId;
    private String ParentId;

    /**
     * The no-argument constructor leaves every field null or false, so callers fill the record in
     * through the setters.
     */
    public PersonalRecord() {

    }

    public String getParentId() {
        return ParentId;
    }

    public void setParentId(String parentId) {
        ParentId = parentId;
    }

    public String getBatchId() {
        return BatchId;
    }

    public void setBatchId(String batchId) {
        BatchId = batchId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getStudentName() {
        return StudentName;
    }

    public void setStudentName(String studentName) {
        StudentName = studentName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBatchName() {
        return BatchName;
    }

    public void setBatchName(String batchName) {
        BatchName = batchName;
    }

    public void setChecked(boolean checked) {
        isSelected = checked;
    }

    public boolean isChecked() {
        return isSelected;
    }

    /**
     * Android looks up this field to rebuild records from a parcel; createFromParcel hands each
     * parcel to the Parcel constructor.
     */
    public static final Parcelable.Creator<PersonalRecord> CREATOR
            = new Parcelable.Creator<PersonalRecord>() {
        public PersonalRecord createFromParcel(Parcel in) {
            return new PersonalRecord(in);
        }

        public PersonalRecord[] newArray(int size) {
            return new PersonalRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.id);
        parcel.writeString(this.StudentName);
        parcel.writeString(this.BatchName);
        parcel.writeString(this.image);
        // Parcel has no boolean write here, so the flag goes out as a byte: true becomes 1 and
        // false becomes 0.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
        parcel.writeString(this.BatchId);
        parcel.writeString(this.courseId);
        parcel.writeString(this.ParentId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them: id, name, batch name, image,
     * flag byte, batch id, course id and parent id. Any nonzero flag byte counts as selected, so 1
     * gives true. Adding a field means adding it at the same position in both methods.
     */
    public PersonalRecord(Parcel parcel) {
        this.id = parcel.readString();
        this.StudentName = parcel.readString();
        this.BatchName = parcel.readString();
        this.image = parcel.readString();
        this.isSelected = parcel.readByte() != 0;
        this.BatchId = parcel.readString();
        this.courseId = parcel.readString();
        this.ParentId = parcel.readString();
    }


}
