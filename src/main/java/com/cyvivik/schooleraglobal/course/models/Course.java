/*
 * Holds one course's details as flat fields, mostly strings, and lets them pass between Android
 * components as a Parcelable. An instance comes from one of three constructors: empty with empty
 * lists, copied from a CourseInfoRecord, or rebuilt from a Parcel. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order with matching types. A new field has
 * to go in at the same position in both, or every later field is read wrong. The two
 * published/mine flags are stored as ints and exposed as booleans.
 */
package com.cyvivik.schooleraglobal.course.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batch.models.Student;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;

import java.util.ArrayList;
import java.util.List;

public class Course implements Parcelable {


    /**
     * Crosses a Parcel as a single byte, 1 for true and 0 for false.
     */
    private boolean isPurchased;

    private String batch_id;

    private String grade;

    private String course_id;

    private String course_name;

    private String description;

    /**
     * Neither the empty constructor nor the record constructor sets this, so it stays null until a
     * setter or a Parcel fills it.
     */
    private List<Student> student;

    /**
     * Counts here and below are kept as strings as received; nothing in this class parses them.
     */
    private String student_count;

    private String subject;

    /**
     * The record constructor fills both no_days and duration from the same getDuration value.
     */
    private String no_days;

    /**
     * Starts as an empty list in the no-argument constructor but stays null after the record
     * constructor, which never sets it.
     */
    private ArrayList<Batch> batch;

    /**
     * Only the value 1 reads as true through getIsAnyBatchPublished.
     */
    private int isAnyBatchPublished;
    
    private String grade_id;

    private String subject_id;

    private String course_image;
    
    private String course_from;

    private String DataFrom;

    private String teacher;


    /**
     * Read through getIsMineCourse, where only 1 counts as true. The record constructor leaves it
     * at 0.
     */
    private int isMineCourse;

    private String newDisscussionCount;
    private String totalDiscussionCount;

    private String newUpdateCount;
    private String totalUpdateCount;

    private String totalBatchCount;

    private String numAssessments;
    private String numImages;
    private String numNotes;
    private String numMultimedia;

    private String rating;
    private String price;
    private String discounted_price;
    private String duration;
    private String support;
    private String size;
    private String category_id;
    private String subcategory_id;
    private ArrayList<Price_Info> price_info;
    private String isFreeForPrev;
    private ArrayList<Subjects> subjects;


    public boolean isPurchased() {
        return isPurchased;
    }

    public void setIsPurchased(boolean isPurchased) {
        this.isPurchased = isPurchased;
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

    public String getCourse_from() {
        return course_from;
    }

    public void setCourse_from(String course_from) {
        this.course_from = course_from;
    }

    /**
     * 1 gives true. Every other value gives false, including the default 0 and any other number
     * such as 2.
     */
    public boolean getIsAnyBatchPublished() {
        return (isAnyBatchPublished == 1 ? true : false);
    }

    public void setIsAnyBatchPublished(int isAnyBatchPublished) {
        this.isAnyBatchPublished = isAnyBatchPublished;
    }


    public String getNo_days() {
        return no_days;
    }

    public void setNo_days(String no_days) {
        this.no_days = no_days;
    }

    public ArrayList<Batch> getBatch() {
        return batch;
    }

    public void setBatch(ArrayList<Batch> batch) {
        this.batch = batch;
    }

    public String getBatch_id() {
        return batch_id;
    }

    public void setBatch_id(String batch_id) {
        this.batch_id = batch_id;
    }


    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Writes the same grade field as setGrade; there is no separate class field.
     */
    public void setClass(String grade) {
        this.grade = grade;
    }


    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Student> getStudent() {
        return student;
    }

    public void setStudent(List<Student> student) {
        this.student = student;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public boolean getIsMineCourse() {
        return (isMineCourse == 1 ? true : false);
    }

    public void setIsMineCourse(int isMineCourse) {
        this.isMineCourse = isMineCourse;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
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

    public String getDataFrom() {
        return DataFrom;
    }

    public void setDataFrom(String dataFrom) {
        DataFrom = dataFrom;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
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

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getSubcategory_id() {
        return subcategory_id;
    }

    public void setSubcategory_id(String subcategory_id) {
        this.subcategory_id = subcategory_id;
    }

    public ArrayList<Price_Info> getPrice_info() {
        return price_info;
    }

    public void setPrice_info(ArrayList<Price_Info> price_info) {
        this.price_info = price_info;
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

    /**
     * The batch, subjects and price_info lists start empty rather than null. The student list and
     * all the strings stay null.
     */
    public Course() {
        batch = new ArrayList<>();
        subjects = new ArrayList<>();
        price_info = new ArrayList<>();
    }

    /**
     * Several fields come from record getters with different names: course_id from getPsCourseId,
     * student_count from getNo_of_users_bought_course, grade from getCourseGrade. The list fields
     * take whatever the record's getters return. batch, student, grade_id, subject_id,
     * course_from, category_id and subcategory_id stay null, and both int flags stay 0.
     */
    public Course(CourseInfoRecord course) {
        this.isPurchased = course.isPurchased();
        batch_id = course.getBatch_id();
        grade = course.getCourseGrade();
        course_id = course.getPsCourseId();
        course_name = course.getCourseName();
        description = course.getDescription();
        student_count = course.getNo_of_users_bought_course();
        subject = course.getCourseSubject();
        no_days = course.getDuration();
        course_image = course.getCourse_image();
        teacher = course.getTeacher();
        DataFrom = course.getDataFrom();
        newDisscussionCount = course.getNewDisscussionCount();
        totalDiscussionCount = course.getTotalDiscussionCount();
        newUpdateCount = course.getNewUpdateCount();
        totalUpdateCount = course.getTotalUpdateCount();
        totalBatchCount = course.getTotalBatchCount();
        numAssessments = course.getNumAssessments();
        numImages = course.getNumImages();
        numNotes = course.getNumNotes();
        numMultimedia = course.getNumMultimedia();
        rating = course.getRating();
        price = course.getPrice();
        discounted_price = course.getDiscounted_price();
        duration = course.getDuration();
        support = course.getSupport();
        size = course.getSize();
        this.setPrice_info(course.getPrice_info());
        this.setIsFreeForPrev(course.getIsFreeForPrev());
        this.setSubjects(course.getSubjects());
    }


    /**
     * Reads the fields in the exact order writeToParcel wrote them. The class loader passed to
     * readArrayList lets Parcel rebuild the Batch, Student, Price_Info and Subjects elements. A
     * list written as null comes back null.
     */
    private Course(Parcel in) {
        // Any nonzero byte reads as true.
        isPurchased = in.readByte() != 0;
        batch_id = in.readString();
        this.grade = in.readString();
        this.course_id = in.readString();
        course_name = in.readString();
        this.description = in.readString();
        this.student = new ArrayList<>();
        this.student = in.readArrayList(getClass().getClassLoader());
        this.student_count = in.readString();
        this.subject = in.readString();
        this.batch = new ArrayList<>();
        this.batch = in.readArrayList(getClass().getClassLoader());
        this.no_days = in.readString();
        this.isAnyBatchPublished = in.readInt();
        this.grade_id = in.readString();
        this.subject_id = in.readString();
        this.course_image = in.readString();
        this.course_from = in.readString();
        this.teacher = in.readString();
        this.DataFrom = in.readString();
        this.newDisscussionCount = in.readString();
        this.totalDiscussionCount = in.readString();
        this.newUpdateCount = in.readString();
        this.totalUpdateCount = in.readString();
        this.totalBatchCount = in.readString();
        this.numAssessments = in.readString();
        this.numImages = in.readString();
        this.numNotes = in.readString();
        this.numMultimedia = in.readString();
        this.rating = in.readString();
        this.price = in.readString();
        this.discounted_price = in.readString();
        this.duration = in.readString();
        this.support = in.readString();
        this.size = in.readString();
        this.category_id = in.readString();
        this.subcategory_id = in.readString();
        // isMineCourse sits after subcategory_id here because writeToParcel writes it at that
        // point.
        this.isMineCourse = in.readInt();
        this.price_info = new ArrayList<>();
        this.price_info = in.readArrayList(getClass().getClassLoader());
        this.isFreeForPrev = in.readString();
        this.subjects = new ArrayList<>();
        this.subjects = in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write below pairs with the read at the same position in the Parcel constructor.
        dest.writeByte((byte) (isPurchased ? 1 : 0));
        dest.writeString(batch_id);
        dest.writeString(this.grade);
        dest.writeString(this.course_id);
        dest.writeString(this.course_name);
        dest.writeString(this.description);
        // writeList writes each element by its Parcel-supported type and throws a RuntimeException
        // for an element Parcel cannot write.
        dest.writeList(this.student);
        dest.writeString(this.student_count);
        dest.writeString(this.subject);
        dest.writeList(this.batch);
        dest.writeString(this.no_days);
        dest.writeInt(this.isAnyBatchPublished);
        dest.writeString(this.grade_id);
        dest.writeString(this.subject_id);
        dest.writeString(this.course_image);
        dest.writeString(this.course_from);
        dest.writeString(this.teacher);
        dest.writeString(this.DataFrom);
        dest.writeString(this.newDisscussionCount);
        dest.writeString(this.totalDiscussionCount);
        dest.writeString(this.newUpdateCount);
        dest.writeString(this.totalUpdateCount);
        dest.writeString(this.totalBatchCount);
        dest.writeString(this.numAssessments);
        dest.writeString(this.numImages);
        dest.writeString(this.numNotes);
        dest.writeString(this.numMultimedia);
        dest.writeString(this.rating);
        dest.writeString(this.price);
        dest.writeString(this.discounted_price);
        dest.writeString(this.duration);
        dest.writeString(this.support);
        dest.writeString(this.size);
        dest.writeString(this.category_id);
        dest.writeString(this.subcategory_id);
        dest.writeInt(this.isMineCourse);
        dest.writeList(this.price_info);
        dest.writeString(this.isFreeForPrev);
        dest.writeList(this.subjects);
    }

    /**
     * Android finds this factory through a public static field that must be named CREATOR.
     */
    public static final Creator<Course> CREATOR = new Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel in) {
            return new Course(in);
        }

        @Override
        public Course[] newArray(int size) {
            // Returns an array of nulls for the framework to fill.
            return new Course[size];
        }
    };
}
