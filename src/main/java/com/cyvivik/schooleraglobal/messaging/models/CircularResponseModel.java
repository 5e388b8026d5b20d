/*
 * Holds the circulars part of a server response: result_data wraps a CircularDetail, whose list
 * holds Circular entries with a name, go-live date, detail text and attachment. The classes have
 * getters and no setters, so only the Parcel constructor fills fields here. Circular can be
 * written to a Parcel and rebuilt from one, which lets a circular pass between Android components.
 */
package com.cyvivik.schooleraglobal.messaging.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Response holding circulars; each circular is shown by MessageDetailFragment.
 */
public class CircularResponseModel extends BaseResponse {
    private CircularDetail result_data;

    public CircularDetail getResult_data() {
        return result_data;
    }

    public static class CircularDetail {
        private ArrayList<Circular> circulars;

        public ArrayList<Circular> getCirculars() {
            return circulars;
        }

        public static class Circular implements Parcelable {
            private String circular_name;
            private String go_live_date;
            private String circular_detail;
            private String circular_attachment;

            /**
             * Reads the four strings in the order writeToParcel writes them (name, go-live date,
             * detail, attachment); changing the order on one side only would swap fields after
             * unparcelling.
             */
            Circular(Parcel in) {
                circular_name = in.readString();
                go_live_date = in.readString();
                circular_detail = in.readString();
                circular_attachment = in.readString();
            }

            public String getCircular_name() {
                return circular_name;
            }

            public String getGo_live_date() {
                return go_live_date;
            }

            public String getCircular_detail() {
                return circular_detail;
            }

            public String getCircular_attachment() {
                return circular_attachment;
            }

            @Override
            public int describeContents() {
                // Zero because no field holds a file descriptor.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(circular_name);
                dest.writeString(go_live_date);
                dest.writeString(circular_detail);
                dest.writeString(circular_attachment);
            }

            /**
             * Parcel readers use this to rebuild Circular objects and arrays, and Android finds it
             * by the name CREATOR.
             */
            public static final Parcelable.Creator<Circular> CREATOR = new Parcelable.Creator<Circular>() {
                public Circular createFromParcel(Parcel in) {
                    return new Circular(in);
                }

                public Circular[] newArray(int size) {
                    return new Circular[size];
                }
            };
        }
    }
}
