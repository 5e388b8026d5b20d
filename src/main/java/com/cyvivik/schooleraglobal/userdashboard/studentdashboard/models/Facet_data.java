/*
 * Parcelable set of filter facets: gender, rate and timings as string lists, plus lists of
 * City_name and Program that parcel themselves. The string lists travel as Serializables and the
 * nested lists as typed lists rebuilt through each type's CREATOR. City_name and Program must also
 * keep their own read and write orders matched, or this object reads back corrupted.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Facet_data implements Parcelable {

    private ArrayList<String> gender;
    private ArrayList<String> rate;
    private ArrayList<String> timings;
    private ArrayList<City_name> city_name;
    private ArrayList<Program> program;

    public ArrayList<City_name> getCity_name() {
        return city_name;
    }

    public void setCity_name(ArrayList<City_name> city_name) {
        this.city_name = city_name;
    }

    public ArrayList<String> getGender() {
        return gender;
    }

    public void setGender(ArrayList<String> gender) {
        this.gender = gender;
    }

    public ArrayList<Program> getProgram() {
        return program;
    }
    public void setProgram(ArrayList<Program> program) {
        this.program = program;
    }
    public ArrayList<String> getRate() {
        return rate;
    }

    public void setRate(ArrayList<String> rate) {
        this.rate = rate;
    }

    public ArrayList<String> getTimings() {
        return timings;
    }

    public void setTimings(ArrayList<String> timings) {
        this.timings = timings;
    }

    public Facet_data(Parcel in) {
        // gender, rate and timings come back in write order, each cast back from the Serializable
        // that writeToParcel stored.
        this.gender = (ArrayList<String>) in.readSerializable();
        this.rate = (ArrayList<String>) in.readSerializable();
        this.timings = (ArrayList<String>) in.readSerializable();
        // The fields are still null at this point of construction, so these checks always create a
        // new list. readTypedList fills a list it is given and would fail on null.
        if(city_name == null){
            city_name = new ArrayList<>();
        }
        in.readTypedList(city_name, City_name.CREATOR);
        if(program == null){
            program = new ArrayList<>();
        }
        in.readTypedList(program, Program.CREATOR);
    }

    public Facet_data() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Write order must match the read order in Facet_data(Parcel)
    @Override
    public void writeToParcel(Parcel dest, int position) {
        dest.writeSerializable(gender);
        dest.writeSerializable(rate);
        dest.writeSerializable(timings);
        dest.writeTypedList(city_name);
        dest.writeTypedList(program);
    }

    public static final Creator<Facet_data> CREATOR = new Creator<Facet_data>() {

        @Override
        public Facet_data createFromParcel(Parcel source) {
            return new Facet_data(source);
        }

        @Override
        public Facet_data[] newArray(int size) {
            return new Facet_data[size];
        }
    };

}
