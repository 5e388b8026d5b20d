/*
 * Models a blocked-user list response: the response holds a BlockResultData, which holds a list of
 * BlockUserRecord entries, and each record can be handed between Android components as a
 * Parcelable.
 */
package com.cyvivik.schooleraglobal.setting.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.cyvivik.base.models.BaseResponse;
import java.util.ArrayList;

public class BlockListResponse extends BaseResponse {

    private BlockResultData result_data;

    public BlockResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(BlockResultData result_data) {
        this.result_data = result_data;
    }
    /**
     * Non-static inner class, so every instance belongs to an enclosing BlockListResponse; its
     * list stays null until the setter is called.
     */
    public class BlockResultData {
        private ArrayList<BlockUserRecord> BlockedUserRecord;
        public ArrayList<BlockUserRecord> getBlockedUserRecord() {
            return BlockedUserRecord;
        }
        public void setBlockedUserRecord(ArrayList<BlockUserRecord> blockedUserRecord) {
            BlockedUserRecord = blockedUserRecord;
        }

    }

    /**
     * Static nested, so a record can be built without a response instance, which the parcel
     * constructor and CREATOR depend on.
     */
    public static class BlockUserRecord implements Parcelable {

        private String imageUrl;
        private int id;
        private String BlockedUserName;

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBlockedUserName() {
            return BlockedUserName;
        }

        public void setBlockedUserName(String blockedUserName) {
            BlockedUserName = blockedUserName;
        }



        /**
         * Android looks up this field to rebuild records from a parcel; it hands each parcel to
         * the Parcel constructor below.
         */
        public static final Parcelable.Creator<BlockUserRecord> CREATOR
                = new Parcelable.Creator<BlockUserRecord>() {
            public BlockUserRecord createFromParcel(Parcel in) {
                return new BlockUserRecord(in);
            }

            public BlockUserRecord[] newArray(int size) {
                return new BlockUserRecord[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flag) {
            // The int id goes first and the name second; the parcel constructor must read in this
            // same order or the values shift.
            parcel.writeInt(id);
            parcel.writeString(this.BlockedUserName);
        }

        public BlockUserRecord(Parcel parcel) {

            this.id = parcel.readInt();
            this.BlockedUserName = parcel.readString();

        }




    }
}
