/*
 * Holds one course's details as mutable fields and lets the object travel between Android
 * components as a Parcelable. It can be filled in three ways: by setters, by copying from a
 * Course, or from a Parcel through CREATOR, which calls the private Parcel constructor.
 * writeToParcel and that constructor must handle the same values in the same order, because a
 * Parcel carries no field names. Only the values they list survive a round trip, and every other
 * field comes back null, false or zero.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.CoursePublisherDetail;
import com.cyvivik.schooleraglobal.pdp.models.Review;
import com.cyvivik.schooleraglobal.pdp.models.SimilarCourses;

import java.util.ArrayList;

public class CourseInfoRecord implements Parcelable {

    /**
     * Most values here, counts and prices included, are Strings, so callers parse them before
     * arithmetic; data, hw_type, platform, completion, expired_on, deeplink, gradeId and subjectId
     * are not written to the Parcel.
     */
    private String PsCourseId;
    private String CourseName;
    private String CourseSubject;
    private String CourseGrade;
    private String DataFrom;
    /**
     * Typed as SuggestedCourseResponseModel.BatchData; neither the Course constructor nor the
     * Parcel code sets it, so it is filled only by setData.
     */
    private SuggestedCourseResponseModel.BatchData data;
    private String description;
    /**
     * course_image and imgurl are separate fields: the Course constructor fills only course_image,
     * while both are parceled.
     */
    private  String course_image;
    private String teacher;
    /**
     * A String here, whereas AllCourseFeaturedList holds rating as a Number.
     */
    private String rating;
    private String newDoubtCount;
    private String totalDoubtCount;
    private String newDisscussionCount;
    private String totalDiscussionCount;
    private String newUpdateCount;
    private String totalUpdateCount;
    private String totalBatchCount;
    private String total_users;
    private String gradeId;
    private String numAssessments;
    private String numImages;
    private String numNotes;
    private String numMultimedia;
    private String numResources;
    /**
     * Stored as a String and read through isFav(), so callers compare its text rather than test a
     * boolean; the Parcel code reads and writes this field directly.
     */
    private String isFav;
    private String price;
    private String discounted_price;
    private String duration;
    private String support;
    private String size;
    private String imgurl;
    /**
     * The Course constructor fills this from the same student count that it puts into total_users;
     * it is not parceled.
     */
    private String no_of_users_bought_course;
    private String isFreeForPrev;
    private String hw_type;
    private ArrayList<Subjects> subjects;
    /**
     * Defaults to false and is not parceled, so a copy rebuilt from a Parcel always reports false.
     */
    private boolean isJoined;
    private ArrayList<Price_Info> price_info;
    private ArrayList<Review> reviews;
    private ArrayList<CoursePublisherDetail> publisher;
    private SimilarCourses similar_courses;
    private String completion;
    private String expired_on;
    private String deeplink;

    /**
     * isTestSeries() returns this String, not a boolean, despite its name.
     */
    private String isTestSeries;
    private String platform;
    /**
     * chapterTestsCount and mockTestsCount default to 0 and are not parceled.
     */
    private int chapterTestsCount;

    public String isTestSeries() {
        return isTestSeries;
    }

    public void setIsTestSeries(String isTestSeries) {
        this.isTestSeries = isTestSeries;
    }

    private int mockTestsCount;

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
    }

    /**
     * Not parceled, so isPurchased() reads false on any copy rebuilt from a Parcel.
     */
    private boolean isPurchased;

    public String getHw_type() {
        return hw_type;
    }

    public void setHw_type(String hw_type) {
        this.hw_type = hw_type;
    }

    public int getChapterTestsCount() {
        return chapterTestsCount;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }


    public void setChapterTestsCount(int chapterTestsCount) {
        this.chapterTestsCount = chapterTestsCount;
    }


    public boolean isJoined() {
        return isJoined;
    }

    public void setIsJoined(boolean isJoined) {
        this.isJoined = isJoined;
    }



    public int getMockTestsCount() {
        return mockTestsCount;
    }

    public void setMockTestsCount(int mockTestsCount) {
        this.mockTestsCount = mockTestsCount;
    }

    public String getBatch_id() {
        return batch_id;
    }

    private String batch_id;

    public ArrayList<CoursePublisherDetail> getPublisher() {
        return publisher;
    }

    public String getTotal_reviews() {
        return total_reviews;
    }

    public void setTotal_reviews(String total_reviews) {
        this.total_reviews = total_reviews;
    }

    public String getTotal_similar_courses() {
        return total_similar_courses;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }


    public void setTotal_similar_courses(String total_similar_courses) {
        this.total_similar_courses = total_similar_courses;
    }

    /**
     * Both fields are declared together and parceled as Strings straight after isTestSeries.
     */
    private String total_reviews,total_similar_courses;

    public void setPublisher(ArrayList<CoursePublisherDetail> publisher) {
        this.publisher = publisher;
    }

    public String getCompletion() {
        return completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    private String subjectId;
    /**
     * Starts price_info, subjects and reviews as empty lists so that their getters return non-null
     * lists; publisher and similar_courses stay null.
     */
    public CourseInfoRecord() {

        price_info = new ArrayList<>();
        subjects = new ArrayList<>();
        reviews = new ArrayList<>();
    }

    /**
     * Does not call the no-arg constructor, so reviews and publisher stay null on this path, while
     * price_info and subjects take whatever the Course returns.
     */
    public CourseInfoRecord(Course course) {
        this.setPsCourseId(course.getCourse_id());
        this.setCourseName(course.getCourse_name());
        this.setCourseSubject(course.getSubject());
        this.setCourseGrade(course.getGrade());
        this.setDataFrom(course.getDataFrom());
        this.setDescription(course.getDescription());
        this.setCourse_image(course.getCourse_image());
        this.setTeacher(course.getTeacher());
        this.setRating(course.getRating());
        this.setTotalDiscussionCount(course.getTotalDiscussionCount());
        this.setNewDisscussionCount(course.getNewDisscussionCount());
        this.setNewUpdateCount(course.getNewUpdateCount());
        this.setTotalUpdateCount(course.getTotalUpdateCount());
        this.setTotalBatchCount(course.getTotalBatchCount());
        this.setTotal_users(course.getStudent_count());
        this.setNumAssessments(course.getNumAssessments());
        this.setNumImages(course.getNumImages());
        this.setNumNotes(course.getNumNotes());
        this.setNumMultimedia(course.getNumMultimedia());
        this.setPrice(course.getPrice());
        this.setDiscounted_price(course.getDiscounted_price());
        this.setDuration(course.getDuration());
        this.setSupport(course.getSupport());
        this.setSize(course.getSize());
        this.price_info = course.getPrice_info();
        this.setBatch_id(course.getBatch_id());
        // The same student count feeds both total_users and this field, so the two always match on
        // this path.
        this.setNo_of_users_bought_course(course.getStudent_count());
        this.setIsFreeForPrev(course.getIsFreeForPrev());
        this.setSubjects(course.getSubjects());

    }

    /**
     * Reads values in exactly the order writeToParcel writes them: the ninth readString is rating
     * because the ninth writeString is rating. Adding, removing or moving one read without the
     * matching write shifts every later value into the wrong field.
     */
    private CourseInfoRecord(Parcel in) {
        this.setPsCourseId(in.readString());
        this.setCourseName(in.readString());
        this.setCourseSubject(in.readString());
        this.setCourseGrade(in.readString());
        this.setDataFrom(in.readString());
        this.setDescription(in.readString());
        this.setCourse_image(in.readString());
        this.setTeacher(in.readString());
        this.setRating(in.readString());
        this.setNewDoubtCount(in.readString());
        this.setTotalDoubtCount((in.readString()));
        this.setNewDisscussionCount(in.readString());
        this.setTotalDiscussionCount(in.readString());
        this.setNewUpdateCount(in.readString());
        this.setTotalUpdateCount(in.readString());
        this.setTotalBatchCount(in.readString());
        this.setTotal_users(in.readString());
        this.setNumAssessments(in.readString());
        this.setNumImages(in.readString());
        this.setNumNotes(in.readString());
        this.setNumMultimedia(in.readString());
        this.setNumResources(in.readString());
        // Assigned directly because the only setter for this field is setFav.
        this.isFav = in.readString();
        this.setPrice(in.readString());
        this.setDiscounted_price(in.readString());
        this.setDuration(in.readString());
        this.setSupport(in.readString());
        this.setSize(in.readString());
        this.setImgurl(in.readString());
        this.setIsTestSeries(in.readString());
        this.setTotal_reviews(in.readString());
        this.setTotal_similar_courses(in.readString());
        this.price_info = new ArrayList<>();
        // The list's elements are read with this class's class loader, so their types must be
        // loadable by it; reviews, subjects and publisher follow the same rule.
        this.price_info = in.readArrayList(getClass().getClassLoader());
        this.reviews = new ArrayList<>();
        this.reviews = in.readArrayList(getClass().getClassLoader());
        this.setBatch_id(in.readString());
        this.setIsFreeForPrev(in.readString());
        this.subjects = new ArrayList<>();
        this.subjects = in.readArrayList(getClass().getClassLoader());
        this.publisher = new ArrayList<>();
        this.publisher = in.readArrayList(getClass().getClassLoader());
        // Read last with the SimilarCourses class loader, mirroring the writeParcelable that
        // closes writeToParcel.
        this.similar_courses = in.readParcelable(SimilarCourses.class.getClassLoader());
    }

    public ArrayList<Price_Info> getPrice_info() {
        return price_info;
    }

    public void setPrice_info(ArrayList<Price_Info> price_info) {
        this.price_info = price_info;
    }

    public String getNewDoubtCount() {
        return newDoubtCount;
    }

    public void setNewDoubtCount(String newDoubtCount) {
        this.newDoubtCount = newDoubtCount;
    }

    public String getTotalDoubtCount() {
        return totalDoubtCount;
    }

    public void setTotalDoubtCount(String totalDoubtCount) {
        this.totalDoubtCount = totalDoubtCount;
    }

    public String getNewDisscussionCount() {
        return newDisscussionCount;
    }

    public void setNewDisscussionCount(String newDisscussionCount) {
        this.newDisscussionCount = newDisscussionCount;
    }

    public String getTotalDiscussionCount() {
        return totalDiscussionCount;
    }

    public void setTotalDiscussionCount(String totalDiscussionCount) {
        this.totalDiscussionCount = totalDiscussionCount;
    }

    public String getNewUpdateCount() {
        return newUpdateCount;
    }

    public void setNewUpdateCount(String newUpdateCount) {
        this.newUpdateCount = newUpdateCount;
    }

    public String getTotalUpdateCount() {
        return totalUpdateCount;
    }

    public void setTotalUpdateCount(String totalUpdateCount) {
        this.totalUpdateCount = totalUpdateCount;
    }

    public String getTotalBatchCount() {
        return totalBatchCount;
    }

    public void setTotalBatchCount(String totalBatchCount) {
        this.totalBatchCount = totalBatchCount;
    }

    public String getTotal_users() {
        return total_users;
    }

    public void setTotal_users(String total_users) {
        this.total_users = total_users;
    }

    public String getNumAssessments() {
        return numAssessments;
    }

    public void setNumAssessments(String numAssessments) {
        this.numAssessments = numAssessments;
    }

    public String getNumImages() {
        return numImages;
    }

    public void setNumImages(String numImages) {
        this.numImages = numImages;
    }

    public String getNumNotes() {
        return numNotes;
    }

    public void setNumNotes(String numNotes) {
        this.numNotes = numNotes;
    }

    public String getNumMultimedia() {
        return numMultimedia;
    }

    public void setNumMultimedia(String numMultimedia) {
        this.numMultimedia = numMultimedia;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
    }

    public String getCourseSubject() {
        return CourseSubject;
    }

    public void setCourseSubject(String courseSubject) {
        CourseSubject = courseSubject;
    }

    public String getCourseGrade() {
        return CourseGrade;
    }

    public void setCourseGrade(String courseGrade) {
        CourseGrade = courseGrade;
    }

    public String getPsCourseId() {
        return PsCourseId;
    }

    public void setPsCourseId(String psCourseId) {
        PsCourseId = psCourseId;
    }

    public SuggestedCourseResponseModel.BatchData getData() {
        return data;
    }

    public void setData(SuggestedCourseResponseModel.BatchData data) {
        this.data = data;
    }

    public String getDataFrom() {
        return DataFrom;
    }

    public void setDataFrom(String dataFrom) {
        DataFrom = dataFrom;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCourse_image() {
        return course_image;
    }

    public void setCourse_image(String course_image) {
        this.course_image = course_image;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getNumResources() {
        return numResources;
    }

    public void setNumResources(String numResources) {
        this.numResources = numResources;
    }

    public void setFav(String fav) {
        isFav = fav;
    }

    public String isFav() {
        return isFav;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDiscounted_price() {
        return discounted_price;
    }

    public void setDiscounted_price(String discounted_price) {
        this.discounted_price = discounted_price;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        out.writeString(this.getPsCourseId());
        out.writeString(this.getCourseName());
        out.writeString(this.getCourseSubject());
        out.writeString(this.getCourseGrade());
        out.writeString(this.getDataFrom());
        out.writeString(this.getDescription());
        out.writeString(this.getCourse_image());
        out.writeString(this.getTeacher());
        out.writeString(this.getRating());
        out.writeString(this.getNewDoubtCount());
        out.writeString(this.getTotalDoubtCount());
        out.writeString(this.getNewDisscussionCount());
        out.writeString(this.getTotalDiscussionCount());
        out.writeString(this.getNewUpdateCount());
        out.writeString(this.getTotalUpdateCount());
        out.writeString(this.getTotalBatchCount());
        out.writeString(this.getTotal_users());
        out.writeString(this.getNumAssessments());
        out.writeString(this.getNumImages());
        out.writeString(this.getNumNotes());
        out.writeString(this.getNumMultimedia());
        out.writeString(this.getNumResources());
        // Written from the field directly, as is isTestSeries below; the matching reads in the
        // Parcel constructor take the same positions.
        out.writeString(this.isFav);
        out.writeString(this.getPrice());
        out.writeString(this.getDiscounted_price());
        out.writeString(this.getDuration());
        out.writeString(this.getSupport());
        out.writeString(this.getSize());
        out.writeString(this.getImgurl());
        out.writeString(this.isTestSeries);
        out.writeString(this.getTotal_reviews());
        out.writeString(this.getTotal_similar_courses());
        out.writeList(this.price_info);
        out.writeList(this.reviews);
        out.writeString(this.getBatch_id());
        out.writeString(this.getIsFreeForPrev());
        out.writeList(this.subjects);
        out.writeList(this.publisher);
        // Passes the caller's flags on to the nested Parcelable unchanged.
        out.writeParcelable(this.similar_courses,flags);

    }

    /**
     * Android looks up a public static final field named CREATOR to rebuild the object;
     * createFromParcel delegates to the private Parcel constructor.
     */
    public final static Parcelable.Creator<CourseInfoRecord> CREATOR = new Parcelable.Creator<CourseInfoRecord>() {
        @Override
        public CourseInfoRecord createFromParcel(Parcel in) {
            return new CourseInfoRecord(in);
        }

        @Override
        public CourseInfoRecord[] newArray(int size) {
            // Gives an array of the requested size filled with nulls, as Parcelable.Creator
            // expects.
            return new CourseInfoRecord[size];
        }
    };

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getNo_of_users_bought_course() {
        return no_of_users_bought_course;
    }

    public void setNo_of_users_bought_course(String no_of_users_bought_course) {
        this.no_of_users_bought_course = no_of_users_bought_course;
    }

    public String getIsFreeForPrev() {
        return isFreeForPrev;
    }

    public void setIsFreeForPrev(String isFreeForPrev) {
        this.isFreeForPrev = isFreeForPrev;
    }

    public ArrayList<Subjects> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<Subjects> subjects) {
        this.subjects = subjects;
    }

    public ArrayList<Review> getReviews() {
        return reviews;
    }

    public void setReviews(ArrayList<Review> reviews) {
        this.reviews = reviews;
    }

    public SimilarCourses getSimilar_courses() {
        return similar_courses;
    }

    public void setSimilar_courses(SimilarCourses similar_courses) {
        this.similar_courses = similar_courses;
    }

    public String getExpired_on() {
        return expired_on;
    }

    public void setExpired_on(String expired_on) {
        this.expired_on = expired_on;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }
}
