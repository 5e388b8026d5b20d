/*
 * Parcelable record of one asset, with all sixteen fields stored as strings, including counts,
 * sizes and flags. The Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them. Adding or moving a field means changing both at the same position, or every later
 * field shifts. Only the two report fields have setters, so a flag change can be stored on the
 * same object.
 */
package com.cyvivik.schooleraglobal.batch.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One asset of a topic (video, animation or notes file). file_type is "Multimedia", "Animation"
 * or "Notes"; is_preview "1" lets a user who has not bought the course open it; Asset_Report "3" or
 * "4" marks an asset the user flagged.
 */
public class Content implements Parcelable {

    private String id;
    private String heading;
    private String description;
    private String file_type;
    private String file_path;
    private String org_file_path;
    private String new_file_name;
    private String file_url;
    private String thumbnail_url;
    /**
     * files_count and File_Size are strings; callers must parse them wherever they need numbers.
     */
    private String files_count;
    private String File_Size;
    private String Preview_Img;
    private String is_preview;
    private String Asset_Report;
    private String Asset_Report_Id;
    private String Comment_Status;

    /**
     * The constructor is protected and no public one exists, so code outside the package and
     * subclasses gets instances from CREATOR, for example when reading the list passed in Bundle
     * arguments.
     */
    protected Content(Parcel in) {
        // readString returns null for a null that writeString wrote, so absent fields survive the
        // round trip as null.
        id = in.readString();
        heading = in.readString();
        description = in.readString();
        file_type = in.readString();
        file_path = in.readString();
        org_file_path = in.readString();
        new_file_name = in.readString();
        file_url = in.readString();
        thumbnail_url = in.readString();
        files_count = in.readString();
        File_Size = in.readString();
        Preview_Img = in.readString();
        is_preview = in.readString();
        Asset_Report = in.readString();
        Asset_Report_Id = in.readString();
        Comment_Status = in.readString();
    }

    public String getId() {
        return id;
    }

    public String getHeading() {
        return heading;
    }

    public String getDescription() {
        return description;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getFile_path() {
        return file_path;
    }

    public String getOrg_file_path() {
        return org_file_path;
    }

    public String getNew_file_name() {
        return new_file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public String getFiles_count() {
        return files_count;
    }

    public String getFile_Size() {
        return File_Size;
    }

    public String getPreview_Img() {
        return Preview_Img;
    }

    public String getIs_preview() {
        return is_preview;
    }

    public String getAsset_Report() {
        return Asset_Report;
    }

    /**
     * Changes only this instance; a copy already written to a Parcel keeps the old value.
     */
    public void setAsset_Report(String Asset_Report) {
        this.Asset_Report = Asset_Report;
    }

    public String getAsset_Report_Id() {
        return Asset_Report_Id;
    }

    public void setAsset_Report_Id(String Asset_Report_Id) {
        this.Asset_Report_Id = Asset_Report_Id;
    }

    public String getComment_Status() {
        return Comment_Status;
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(heading);
        dest.writeString(description);
        dest.writeString(file_type);
        dest.writeString(file_path);
        dest.writeString(org_file_path);
        dest.writeString(new_file_name);
        dest.writeString(file_url);
        dest.writeString(thumbnail_url);
        dest.writeString(files_count);
        dest.writeString(File_Size);
        dest.writeString(Preview_Img);
        dest.writeString(is_preview);
        dest.writeString(Asset_Report);
        dest.writeString(Asset_Report_Id);
        dest.writeString(Comment_Status);
    }

    /**
     * Parcel and Bundle.getParcelableArrayList use this to rebuild Content objects. Android
     * requires it to be a public static final field named CREATOR.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            // The array starts full of nulls, and the framework fills it.
            return new Content[size];
        }
    };
}
