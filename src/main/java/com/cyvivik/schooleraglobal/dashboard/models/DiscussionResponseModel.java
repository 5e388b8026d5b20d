/*
 * Holds a discussion-feed response: the BaseResponse subclass carries one UserPost holder, which
 * holds two lists of DiscussionModel posts. DiscussionModel is a Parcelable record whose fields
 * are all strings, including the comment counts and the spam flag, so one post can be packed into
 * a Parcel and rebuilt through CREATOR, which calls the Parcel constructor. The write order in
 * writeToParcel and the read order in that constructor must stay identical, so a new field has to
 * be added to both at the same position.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

public class DiscussionResponseModel extends BaseResponse {

    private UserPost result_data;

    public UserPost getResult_data() {
        return result_data;
    }

    public void setResult_data(UserPost result_data) {
        this.result_data = result_data;
    }

    /**
     * Non-static inner class, so each UserPost instance is bound to an enclosing
     * DiscussionResponseModel, and code that builds one directly needs an outer instance, as in
     * outer.new UserPost().
     */
    public class UserPost {

        private ArrayList<DiscussionModel> UserPost_gcm;
        /**
         * Both lists hold the same element type and start as null until set, so callers must check
         * each list for null before iterating it.
         */
        private ArrayList<DiscussionModel> UserPost;

        public ArrayList<DiscussionModel> getUserPost_gcm() {
            return UserPost_gcm;
        }

        public void setUserPost_gcm(ArrayList<DiscussionModel> userPost_gcm) {
            // The assignment needs no this. because the parameter name differs from the field name
            // in the case of its first letter.
            UserPost_gcm = userPost_gcm;
        }

        public ArrayList<DiscussionModel> getUserPost() {
            return UserPost;
        }

        public void setUserPost(ArrayList<DiscussionModel> userPost) {
            UserPost = userPost;
        }
    }

    /**
     * Declared static, unlike UserPost, so the static CREATOR can call new DiscussionModel(in)
     * without an enclosing response object.
     */
    public static class DiscussionModel implements Parcelable {

        /**
         * The default is the string "false", not a boolean.
         */
        private String spamFlag = "false";

        /**
         * Every field below starts as null until set or read from a Parcel; writeString and
         * readString carry a null through unchanged.
         */
        private String id;
        private String post_name;
        private String date_added;
        private String post_description;
        private String user_name;
        private String course_name;
        private String batch_name;
        private String user_id;
        private String course_id;
        private String batch_id;
        private String user_pic;
        private String attach_type;
        private String attach_name;
        private String link;
        /**
         * Both comment counts are kept as strings, so any numeric use means parsing them and
         * handling null or non-numeric text.
         */
        private String totalCommentCount;
        private String newCommentCount;


        /**
         * Leaves spamFlag at its "false" default and every other field null.
         */
        public DiscussionModel() {
        }

        public String getNewCommentCount() {
            return newCommentCount;
        }

        public void setNewCommentCount(String newCommentCount) {
            this.newCommentCount = newCommentCount;
        }

        public String getTotalCommentCount() {
            return totalCommentCount;
        }

        public void setTotalCommentCount(String totalCommentCount) {
            this.totalCommentCount = totalCommentCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSpamFlag() {
            return spamFlag;
        }

        public void setSpamFlag(String spamFlag) {
            this.spamFlag = spamFlag;
        }

        public String getPost_name() {
            return post_name;
        }

        public void setPost_name(String post_name) {
            this.post_name = post_name;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getPost_description() {
            return post_description;
        }

        public void setPost_description(String post_description) {
            this.post_description = post_description;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCourse_name() {
            return course_name;
        }

        public void setCourse_name(String course_name) {
            this.course_name = course_name;
        }

        public String getBatch_name() {
            return batch_name;
        }

        public void setBatch_name(String batch_name) {
            this.batch_name = batch_name;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public void setCourse_id(String course_id) {
            this.course_id = course_id;
        }

        public String getBatch_id() {
            return batch_id;
        }

        public void setBatch_id(String batch_id) {
            this.batch_id = batch_id;
        }

        public String getUser_pic() {
            return user_pic;
        }

        public void setUser_pic(String user_pic) {
            this.user_pic = user_pic;
        }

        public String getAttach_type() {
            return attach_type;
        }

        public void setAttach_type(String attach_type) {
            this.attach_type = attach_type;
        }

        public String getAttach_name() {
            return attach_name;
        }

        public void setAttach_name(String attach_name) {
            this.attach_name = attach_name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcelled contents are only strings and hold no file
            // descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes exactly 17 strings. The Parcel constructor must read them in this same order,
            // or every later field shifts.
            dest.writeString(this.id);
            dest.writeString(this.post_name);
            dest.writeString(this.date_added);
            dest.writeString(this.post_description);
            dest.writeString(this.user_name);
            dest.writeString(this.course_name);
            dest.writeString(this.batch_name);
            dest.writeString(this.user_id);
            dest.writeString(this.course_id);
            dest.writeString(this.batch_id);
            dest.writeString(this.user_pic);
            dest.writeString(this.attach_type);
            dest.writeString(this.attach_name);
            // Unlike the field declarations, the two count fields are written before link, and the
            // Parcel constructor reads them in that same place.
            dest.writeString(this.totalCommentCount);
            dest.writeString(this.newCommentCount);
            dest.writeString(this.link);
            // spamFlag is written last, matching its position as the last read in the Parcel
            // constructor.
            dest.writeString(this.spamFlag);
        }

        /**
         * Public, and also the path CREATOR.createFromParcel uses to rebuild a post.
         */
        public DiscussionModel(Parcel in) {
            // Reads the fields in the order writeToParcel wrote them.
            this.id = in.readString();
            this.post_name = in.readString();
            this.date_added = in.readString();
            this.post_description = in.readString();
            this.user_name = in.readString();
            this.course_name = in.readString();
            this.batch_name = in.readString();
            this.user_id = in.readString();
            this.course_id = in.readString();
            this.batch_id = in.readString();
            this.user_pic = in.readString();
            this.attach_type = in.readString();
            this.attach_name = in.readString();
            this.totalCommentCount = in.readString();
            this.newCommentCount = in.readString();
            this.link = in.readString();
            // Field initializers run before this body, so a null read here replaces the "false"
            // default with null rather than keeping it.
            this.spamFlag = in.readString();
        }

        /**
         * The platform looks up this public static field named CREATOR to unparcel;
         * createFromParcel delegates to the Parcel constructor and newArray returns an array of
         * the given size filled with nulls.
         */
        public static final Parcelable.Creator<DiscussionModel> CREATOR = new Parcelable.Creator<DiscussionModel>() {
            @Override
            public DiscussionModel[] newArray(int size) {
                return new DiscussionModel[size];
            }

            @Override
            public DiscussionModel createFromParcel(Parcel in) {
                return new DiscussionModel(in);
            }
        };

    }
}
