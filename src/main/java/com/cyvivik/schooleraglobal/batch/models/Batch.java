/*
 * Holds one batch record as plain fields with getters and setters, and flattens it into an Android
 * Parcel so it can be passed between app components. writeToParcel and the Parcel constructor must
 * visit the fields in the same order with matching calls, because a Parcel stores values one after
 * another with no field names. The static CREATOR is how the platform reaches that constructor.
 * Almost every value, including counts, prices, dates and flags, is kept as text for callers to
 * convert; is_batch_joined is the only real boolean. The three list fields start empty in the
 * no-argument constructor and are parcelled as untyped lists.
 */
package com.cyvivik.schooleraglobal.batch.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;

import java.util.ArrayList;

/**
 * Implementing Parcelable lets a Batch go into an Intent extra or a Bundle; the contract is met by
 * describeContents, writeToParcel and the CREATOR field at the end of the class.
 */
public class Batch implements Parcelable {

    private String duration;
    /**
     * Its setter assigns without this. because the field name starts with a capital letter and the
     * parameter dataFrom differs from it only in case.
     */
    private String DataFrom;
    private String batch_price;
    private String description;
    private String end_date;
    /**
     * Kept as raw text with plain accessors; nothing in this class interprets it, unlike
     * isFreeForPrev, which is turned into a boolean.
     */
    private String is_free;
    private String no_doubts;
    private String no_students;
    private String section_id;
    private String section_name;
    private String start_date;
    private String status;
    /**
     * Parcelled with writeList and readArrayList, so each Student element must be a type that
     * Parcel.writeValue can write.
     */
    private ArrayList<Student> student;
    private String student_count;
    private String support;
    private String support_limit;
    private String rating;
    private String subject_name;
    private String class_name;
    private String class_id;
    private String subject_id;
    private String course_id;
    private String isTestSeries;
    private String course_name;
    private String course_description;
    /**
     * The one boolean field; it travels through the Parcel as a single byte.
     */
    private boolean is_batch_joined;
    private String teacher;
    /**
     * These new and total counters are strings, so any caller doing arithmetic must parse them and
     * handle null or non-numeric text itself.
     */
    private String newDoubtCount;
    private String totalDoubtCount;
    private String newDisscussionCount;
    private String totalDiscussionCount;
    private String newUpdateCount;
    private String totalUpdateCount;
    private String totalBatchCount;
    private String newLearners;
    private String numAssessments;
    private String numImages;
    private String numNotes;
    private String numMultimedia;
    private String instructor_name;
    private String updated;
    private String expired_on;
    private String completion;
    /**
     * Parcelled the same way as the student list, so each Price_Info must be writable by
     * Parcel.writeValue.
     */
    private ArrayList<Price_Info> price_info;
    /**
     * Raw flag text; callers read it through isFreeForPrev(), which reduces it to a boolean.
     */
    private String isFreeForPrev;
    private ArrayList<Subjects> subjects;
    private String size;
    private String instructorId;
    private String gradeId;
    private String platform;

    public String getIsTestSeries() {
        return isTestSeries;
    }

    public void setIsTestSeries(String isTestSeries) {
        this.isTestSeries = isTestSeries;

    }

    /**
     * Starts the three lists empty, so a newly built Batch returns non-null lists from getStudent,
     * getPrice_info and getSubjects until a setter replaces them, possibly with null.
     */
    public Batch() {
        student = new ArrayList<>();
        price_info = new ArrayList<>();
        subjects = new ArrayList<>();
    }

    /**
     * Returns true only when the stored text passes the blank check and then equals "1" exactly;
     * for example "1" gives true, while "0", "true" or " 1" give false.
     */
    public boolean isFreeForPrev() {
        return !StringUtils.isBlank(isFreeForPrev) && isFreeForPrev.equals("1");
    }

    public void setIsFreeForPrev(String isFreeForPrev) {
        this.isFreeForPrev = isFreeForPrev;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getBatch_price() {
        return batch_price;
    }

    public void setBatch_price(String batch_price) {
        this.batch_price = batch_price;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getNo_doubts() {
        return no_doubts;
    }

    public void setNo_doubts(String no_doubts) {
        this.no_doubts = no_doubts;
    }

    public String getNo_students() {
        return no_students;
    }

    public void setNo_students(String no_students) {
        this.no_students = no_students;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the field itself, so a caller who adds or removes students changes this Batch.
     */
    public ArrayList<Student> getStudent() {
        return student;
    }

    /**
     * Stores the caller's list reference, so later changes the caller makes to that list are seen
     * here too.
     */
    public void setStudent(ArrayList<Student> student) {
        this.student = student;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getSupport() {
        return support;
    }

    public void setSupport(String support) {
        this.support = support;
    }

    public String getSupport_limit() {
        return support_limit;
    }

    public void setSupport_limit(String support_limit) {
        this.support_limit = support_limit;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public boolean isIs_batch_joined() {
        return is_batch_joined;
    }

    public void setIs_batch_joined(boolean is_batch_joined) {
        this.is_batch_joined = is_batch_joined;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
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

    public String getCourse_description() {
        return course_description;
    }

    public void setCourse_description(String course_description) {
        this.course_description = course_description;
    }


    public String getDataFrom() {
        return DataFrom;
    }

    public void setDataFrom(String dataFrom) {
        DataFrom = dataFrom;
    }

    public String getTeacher() {
        return teacher;
    }

    public void setTeacher(String teacher) {
        this.teacher = teacher;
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

    public String getNewLearners() {
        return newLearners;
    }

    public void setNewLearners(String newLearners) {
        this.newLearners = newLearners;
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

    public String getInstructor_name() {
        return instructor_name;
    }

    public void setInstructor_name(String instructor_name) {
        this.instructor_name = instructor_name;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getCompletion() {
        return completion;
    }

    public void setCompletion(String completion) {
        this.completion = completion;
    }

    public String getExpired_on() {
        return expired_on;
    }

    public void setExpired_on(String expired_on) {
        this.expired_on = expired_on;
    }

    /**
     * Returns the stored list reference itself, as getStudent does, so edits by the caller change
     * this Batch.
     */
    public ArrayList<Price_Info> getPrice_info() {
        return price_info;
    }

    public void setPrice_info(ArrayList<Price_Info> price_info) {
        this.price_info = price_info;
    }

    /**
     * Returns the stored list reference itself; it is the same list that writeToParcel writes.
     */
    public ArrayList<Subjects> getSubjects() {
        return subjects;
    }

    public void setSubjects(ArrayList<Subjects> subjects) {
        this.subjects = subjects;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setInstructorId(String id) {
        this.instructorId = id;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getInstructorId() {
        return instructorId;
    }

    /**
     * Returning 0 tells the platform that the parcelled contents hold no file descriptors; only
     * strings, one byte and lists are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(duration);
        parcel.writeString(DataFrom);
        parcel.writeString(batch_price);
        parcel.writeString(description);
        parcel.writeString(end_date);
        parcel.writeString(is_free);
        parcel.writeString(no_doubts);
        parcel.writeString(no_students);
        parcel.writeString(section_id);
        parcel.writeString(section_name);
        parcel.writeString(start_date);
        parcel.writeString(status);
        // writeList stores the element count followed by each element tagged with its type, which
        // lets readArrayList rebuild the elements; a null list is written as a marker and read
        // back as null.
        parcel.writeList(student);
        parcel.writeString(student_count);
        parcel.writeString(support);
        parcel.writeString(support_limit);
        parcel.writeString(rating);
        parcel.writeString(subject_name);
        parcel.writeString(class_name);
        parcel.writeString(class_id);
        parcel.writeString(subject_id);
        parcel.writeString(course_id);
        parcel.writeString(isTestSeries);
        parcel.writeString(course_name);
        parcel.writeString(course_description);
        // true goes out as byte 1 and false as byte 0; the reader treats any non-zero byte as
        // true.
        parcel.writeByte((byte) (is_batch_joined ? 1 : 0));
        parcel.writeString(teacher);
        // platform is written here, between teacher and the counters, and not where it is
        // declared; the constructor reads it from the same position.
        parcel.writeString(platform);
        parcel.writeString(newDoubtCount);
        parcel.writeString(totalDoubtCount);
        parcel.writeString(newDisscussionCount);
        parcel.writeString(totalDiscussionCount);
        parcel.writeString(newUpdateCount);
        parcel.writeString(totalUpdateCount);
        parcel.writeString(totalBatchCount);
        parcel.writeString(newLearners);
        parcel.writeString(numAssessments);
        parcel.writeString(numImages);
        parcel.writeString(numNotes);
        parcel.writeString(numMultimedia);
        parcel.writeString(instructor_name);
        parcel.writeString(updated);
        parcel.writeString(expired_on);
        parcel.writeString(completion);
        // The second of three lists, written after completion and before isFreeForPrev; the reader
        // follows the same order.
        parcel.writeList(price_info);
        parcel.writeString(isFreeForPrev);
        // The last list, followed by three strings; the write order here must stay the same as the
        // read order below.
        parcel.writeList(subjects);
        parcel.writeString(size);
        parcel.writeString(instructorId);
        parcel.writeString(gradeId);
    }

    /**
     * Package-private, so code outside this package rebuilds a Batch through CREATOR. It reads the
     * values in the order writeToParcel wrote them: the 13th value is the student list and the
     * 26th is the is_batch_joined byte.
     */
    Batch(Parcel in) {
        duration = in.readString();
        DataFrom = in.readString();
        batch_price = in.readString();
        description = in.readString();
        end_date = in.readString();
        is_free = in.readString();
        no_doubts = in.readString();
        no_students = in.readString();
        section_id = in.readString();
        section_name = in.readString();
        start_date = in.readString();
        status = in.readString();
        student = new ArrayList<>();
        // Element classes are resolved through Batch's class loader. If a null list was written,
        // the field ends up null, which cannot happen after the no-argument constructor.
        student = in.readArrayList(getClass().getClassLoader());
        student_count = in.readString();
        support = in.readString();
        support_limit = in.readString();
        rating = in.readString();
        subject_name = in.readString();
        class_name = in.readString();
        class_id = in.readString();
        subject_id = in.readString();
        course_id = in.readString();
        isTestSeries = in.readString();
        course_name = in.readString();
        course_description = in.readString();
        // Any non-zero byte reads as true, matching the 1 or 0 written for this flag.
        is_batch_joined = in.readByte() != 0;
        teacher = in.readString();
        platform = in.readString();
        newDoubtCount = in.readString();
        totalDoubtCount = in.readString();
        newDisscussionCount = in.readString();
        totalDiscussionCount = in.readString();
        newUpdateCount = in.readString();
        totalUpdateCount = in.readString();
        totalBatchCount = in.readString();
        newLearners = in.readString();
        numAssessments = in.readString();
        numImages = in.readString();
        numNotes = in.readString();
        numMultimedia = in.readString();
        instructor_name = in.readString();
        updated = in.readString();
        expired_on = in.readString();
        completion = in.readString();
        price_info = new ArrayList<>();
        // Read back at the same position where writeToParcel wrote the price list, just after
        // completion.
        price_info = in.readArrayList(getClass().getClassLoader());
        isFreeForPrev = in.readString();
        subjects = new ArrayList<>();
        // Read back just after isFreeForPrev, mirroring the write order, with the same class
        // loader used for the other lists.
        subjects = in.readArrayList(getClass().getClassLoader());
        size = in.readString();
        instructorId = in.readString();
        gradeId = in.readString();
    }

    /**
     * The platform looks up this public static field by name to rebuild Batch objects.
     * createFromParcel delegates to the Parcel constructor, and newArray serves typed-array reads.
     */
    public static final Creator<Batch> CREATOR = new Creator<Batch>() {
        @Override
        public Batch createFromParcel(Parcel in) {
            return new Batch(in);
        }

        @Override
        public Batch[] newArray(int size) {
            // The new array's slots are all null; the platform fills them as it reads each
            // element.
            return new Batch[size];
        }
    };
}
