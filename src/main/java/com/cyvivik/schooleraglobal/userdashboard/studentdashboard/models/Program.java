/*
 * Parcelable program category: a category name and a list of Sub_category entries, parcelled as
 * the category string followed by a typed list rebuilt through Sub_category.CREATOR. Facet_data
 * nests a list of these and reads it back through Program.CREATOR.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Program implements Parcelable {

    private String category;

    public ArrayList<Sub_category> getSub_category() {
        return sub_category;
    }

    public void setSub_category(ArrayList<Sub_category> sub_category) {
        this.sub_category = sub_category;
    }

    private ArrayList<Sub_category> sub_category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Program(Parcel in) {
        this.category = in.readString();
        // sub_category is always null at this point, so a fresh list is created for readTypedList
        // to fill. Reading the category first and the list second mirrors writeToParcel.
        if(sub_category == null){
            sub_category = new ArrayList<>();
        }
        in.readTypedList(sub_category, Sub_category.CREATOR);
    }

    public Program() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int position) {
        dest.writeString(this.category);
        dest.writeTypedList(sub_category);
    }

    public static final Creator<Program> CREATOR = new Creator<Program>() {

        @Override
        public Program createFromParcel(Parcel source) {
            return new Program(source);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };
}
