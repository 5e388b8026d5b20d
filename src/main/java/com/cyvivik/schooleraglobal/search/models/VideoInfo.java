/*
 * Carries one video result as five strings and rebuilds it from a Parcel, as with the "list" a
 * results fragment reads from its arguments. The Parcel constructor and writeToParcel must stay in
 * step: a field added or moved in only one of them shifts every later value.
 */
package com.cyvivik.schooleraglobal.search.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video found by a search. Field names are the JSON keys. The parcel order is name, course_name,
 * thumbnil_url, video_duration, video_url.
 */
public class VideoInfo implements Parcelable {
    private String name;
    private String course_name;
    private String thumbnil_url;
    private String video_duration;
    private String video_url;

    /**
     * Leaves every field null until the setters fill it.
     */
    public VideoInfo() {
    }

    /**
     * Reads the strings in the exact order writeToParcel writes them, and a null written there
     * comes back as null.
     */
    protected VideoInfo(Parcel in) {
        name = in.readString();
        course_name = in.readString();
        thumbnil_url = in.readString();
        video_duration = in.readString();
        video_url = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
        @Override
        public VideoInfo createFromParcel(Parcel in) {
            return new VideoInfo(in);
        }

        @Override
        public VideoInfo[] newArray(int size) {
            return new VideoInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(course_name);
        dest.writeString(thumbnil_url);
        dest.writeString(video_duration);
        dest.writeString(video_url);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getThumbnil_url() {
        return thumbnil_url;
    }

    public void setThumbnil_url(String thumbnil_url) {
        this.thumbnil_url = thumbnil_url;
    }

    public String getVideo_duration() {
        return video_duration;
    }

    public void setVideo_duration(String video_duration) {
        this.video_duration = video_duration;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
