/*
 * Holds one assessment's details and passes them between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must list the same fields in the same order and types,
 * because the parcel carries no names, and CREATOR lets the platform call that constructor.
 * Several getters return fixed text or true instead of their fields, while the fields behind them
 * can still be set. Some fields, among them subject_id, name, is_re_attempt and is_purchased, are
 * never written to the parcel, so a copy rebuilt from one has them null or false.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AssessmentTestModel implements Parcelable {
	
	/**
	 * Returns the fixed text "Difficult" whatever setDifficulty_level stored. The stored value is
	 * seen only by writeToParcel.
	 */
	public String getDifficulty_level() {
		return "Difficult";
	}

	public void setDifficulty_level(String difficulty_level) {
		this.difficulty_level = difficulty_level;
	}
	
	/**
	 * Returns "91" regardless of the total_questions field, which setTotal_questions sets and
	 * writeToParcel writes.
	 */
	public String getTotal_questions() {
		return "91";
	}

	public void setTotal_questions(String total_questions) {
		this.total_questions = total_questions;
	}
	
	/**
	 * Fixed "91". The time field is written to the parcel but not returned here.
	 */
	public String getTime() {
		return "91";
	}

	public void setTime(String time) {
		this.time = time;
	}
	
	/**
	 * Fixed "91", independent of max_score.
	 */
	public String getMax_score() {
		return "91";
	}

	public void setMax_score(String max_score) {
		this.max_score = max_score;
	}

	/**
	 * Fixed "73", independent of best_score.
	 */
	public String getBest_score() {
		return "73";
	}

	public void setBest_score(String best_score) {
		this.best_score = best_score;
	}

	/**
	 * Always true. The is_re_attempt field set below is not read here and is not written to the
	 * parcel.
	 */
	public boolean is_re_attempt() {
		return true;
	}
	
	public void setIs_re_attempt(boolean is_re_attempt) {
		this.is_re_attempt = is_re_attempt;
	}

	/**
	 * Package-private fields behind the constant-returning getters above. All but is_re_attempt
	 * are parcelled first, in this order, before test_id.
	 */
	String difficulty_level;
	String total_questions;
	String time;
	String max_score;
	String best_score;
	boolean is_re_attempt;
	
	private int test_id;
	private String test_type;
	private String test_name;
	/**
	 * Separate from total_questions above: this one is read by getTotal_question and written by
	 * settotal_question.
	 */
	private String total_question;
	private String total_marks;
	private String attended;
	private String assessment_sub_type;
	private String start_date;
	private String due_date;
	private String test_status;
	private String test_duration;
	private String grade;
	/**
	 * subject_id has a getter and setter but no parcel slot, so after unparcelling it is null.
	 */
	private String subject_id;
	private boolean isPractice;
	
	private int chapter_id;
	private int topic_id;
	private int class_id;
	private int section_id;
	private String evaluation_type;
	private int assign_count;
	private int submit_count;
	private String student_status;
	private int status;
	private String status_message;
	private int studentSectionId;

	private String chapter_name;
	private String topic;
	private int complete_percent;
	private String upload_path;
	private String download_path;
	/**
	 * Like subject_id, name is not parcelled, so getName returns null on a rebuilt copy.
	 */
	private String name;
	private String subject;
	private String assign_status;
	private String file_path;
	/**
	 * An int rather than a boolean. isSubmissionRequired() returns it as stored, and the parcel
	 * carries it as an int.
	 */
	private int isSubmissionRequired;

	public String getTotal_marks() {
		return total_marks;
	}

	public void setTotal_marks(String total_marks) {
		this.total_marks = total_marks;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * course_name through marks_obtained are parcelled after isSubmissionRequired, in the order
	 * declared here.
	 */
	private String course_name;
	private String is_free_flag;

	private String rating;
	private String is_fav;
	private String author_id;
	private String author_name;
	private String last_attempt_date;
	private String marks_obtained;

	public String getIs_free_flag() {
		return is_free_flag;
	}

	public void setIs_free_flag(String is_free_flag) {
		this.is_free_flag = is_free_flag;
	}

	public String getUpload_path() {
		return upload_path;
	}

	public void setUpload_path(String upload_path) {
		this.upload_path = upload_path;
	}

	public String getDownload_path() {
		return download_path;
	}

	public void setDownload_path(String download_path) {
		this.download_path = download_path;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}
	


	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}

	public boolean isPractice() {
		return isPractice;
	}

	public void setPractice(boolean isPractice) {
		this.isPractice = isPractice;
	}

	public String getSubject() {
		return subject;
	}

	public String getSubject_id() {
		return subject_id;
	}

	public void setSubject_id(String subject_id) {
		this.subject_id = subject_id;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * Leaves every field at its Java default: null for strings, 0 for ints and false for booleans.
	 */
	public AssessmentTestModel() {
		super();
	}

	public int getSection_id() {
		return section_id;
	}

	public void setSection_id(int section_id) {
		this.section_id = section_id;
	}

	public int getClass_id() {
		return class_id;
	}

	public void setClass_id(int class_id) {
		this.class_id = class_id;
	}

	public int getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(int topic_id) {
		this.topic_id = topic_id;
	}

	public int getChapter_id() {
		return chapter_id;
	}

	public void setChapter_id(int chapter_id) {
		this.chapter_id = chapter_id;
	}

	public String getTest_duration() {
		return test_duration;
	}

	public void setTest_duration(String test_duration) {
		this.test_duration = test_duration;
	}

	public int getTest_id() {
		return test_id;
	}

	public void setTest_id(int test_id) {
		this.test_id = test_id;
	}

	/**
	 * Returns the fixed text "Quick  Test", with two spaces, instead of the parcelled test_type
	 * field.
	 */
	public String getTest_type() {
		return "Quick  Test";
	}

	public void setTest_type(String test_type) {
		this.test_type = test_type;
	}

	public String getTest_name() {
		return test_name;
	}

	public void setTest_name(String test_name) {
		this.test_name = test_name;
	}

	public String getTotal_question() {
		return total_question;
	}

	public void settotal_question(String total_question) {
		this.total_question = total_question;
	}

	/**
	 * Reads the same field as getTotal_marks, so getMarks and setMarks are aliases for
	 * total_marks.
	 */
	public String getMarks() {
		return total_marks;
	}

	public void setMarks(String total_marks) {
		this.total_marks = total_marks;
	}

	public String getAttended() {
		return attended;
	}

	public void setAttended(String attended) {
		this.attended = attended;
	}

	public String getAssessment_sub_type() {
		return assessment_sub_type;
	}

	public void setAssessment_sub_type(String assessment_sub_type) {
		this.assessment_sub_type = assessment_sub_type;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getDue_date() {
		return due_date;
	}

	public void setDue_date(String due_date) {
		this.due_date = due_date;
	}

	public String getTest_status() {
		return test_status;
	}

	public void setTest_status(String test_status) {
		this.test_status = test_status;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getEvaluation_type() {
		return evaluation_type;
	}

	public void setEvaluation_type(String evaluation_type) {
		this.evaluation_type = evaluation_type;
	}

	public int getSubmit_count() {
		return submit_count;
	}

	public void setSubmit_count(int submit_count) {
		this.submit_count = submit_count;
	}

	public int getAssign_count() {
		return assign_count;
	}

	public void setAssign_count(int assign_count) {
		this.assign_count = assign_count;
	}

	public String getAssign_status() {
		return assign_status;
	}

	public void setAssign_status(String assign_status) {
		this.assign_status = assign_status;
	}

	/**
	 * Returns the stored int as is. Nothing in this class limits it to 0 or 1.
	 */
	public int isSubmissionRequired() {
		return isSubmissionRequired;
	}

	public void setSubmissionRequired(int isSubmissionRequired) {
		this.isSubmissionRequired = isSubmissionRequired;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatus_message() {
		return status_message;
	}

	public void setStatus_message(String status_message) {
		this.status_message = status_message;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	/**
	 * @return the studentSectionId
	 */
	public int getStudentSectionId() {
		return studentSectionId;
	}

	/**
	 * @param studentSectionId
	 *            the studentSectionId to set
	 */
	public void setStudentSectionId(int studentSectionId) {
		this.studentSectionId = studentSectionId;
	}

	/**
	 * @return the chapter
	 */
	public String getChapter() {
		return chapter_name;
	}

	/**
	 * @param chapter
	 *            the chapter to set
	 */
	public void setChapter(String chapter) {
		this.chapter_name = chapter;
	}

	/**
	 * @return the complte_persent
	 */
	public int getComplte_persent() {
		return complete_percent;
	}

	/**
	 * @param complte_persent
	 *            the complte_persent to set
	 */
	public void setComplte_persent(int complte_persent) {
		this.complete_percent = complte_persent;
	}

	public String getStudent_status() {
		return student_status;
	}

	public void setStudent_status(String student_status) {
		this.student_status = student_status;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(difficulty_level);
		parcel.writeString(total_questions);
		parcel.writeString(time);
		parcel.writeString(max_score);
		parcel.writeString(best_score);
		parcel.writeInt(test_id);
		parcel.writeString(test_type);
		parcel.writeString(test_name);
		parcel.writeString(total_question);
		parcel.writeString(total_marks);
		parcel.writeString(attended);
		parcel.writeString(assessment_sub_type);
		parcel.writeString(start_date);
		parcel.writeString(due_date);
		parcel.writeString(test_status);
		parcel.writeString(test_duration);
		parcel.writeString(grade);
		// Booleans travel as one byte, 1 for true and 0 for false, and the reader treats any
		// nonzero byte as true.
		parcel.writeByte((byte) (isPractice ? 1 : 0));
		parcel.writeInt(chapter_id);
		parcel.writeInt(topic_id);
		parcel.writeInt(class_id);
		parcel.writeInt(section_id);
		parcel.writeString(evaluation_type);
		parcel.writeInt(assign_count);
		parcel.writeInt(submit_count);
		parcel.writeString(student_status);
		parcel.writeInt(status);
		parcel.writeString(status_message);

		// chapter_name and complete_percent are the fields behind getChapter and
		// getComplte_persent.
		parcel.writeString(chapter_name);
		parcel.writeInt(complete_percent);
		parcel.writeString(upload_path);
		parcel.writeString(download_path);
		parcel.writeString(subject);
		parcel.writeString(assign_status);
		parcel.writeString(file_path);
		parcel.writeInt(isSubmissionRequired);
		parcel.writeString(course_name);
		parcel.writeString(rating);
		parcel.writeString(is_fav);
		parcel.writeString(author_id);
		parcel.writeString(author_name);
		parcel.writeString(last_attempt_date);
		parcel.writeString(marks_obtained);
		// Calls isPaid() for the value. Together with is_preview it forms the last two entries,
		// which the Parcel constructor reads last.
		parcel.writeByte((byte) (isPaid() ? 1 : 0));
		parcel.writeString(is_preview);
	}

	/**
	 * Declared mid-class but parcelled last, after marks_obtained.
	 */
	private boolean isPaid;
	private String is_preview;

	/**
	 * Android finds this static field by name to rebuild instances from a parcel, and newArray
	 * sizes arrays for typed array reads.
	 */
	public static final Creator<AssessmentTestModel> CREATOR = new Creator<AssessmentTestModel>() {

		@Override
		public AssessmentTestModel[] newArray(int size) {
			return new AssessmentTestModel[size];
		}

		@Override
		public AssessmentTestModel createFromParcel(Parcel parcel) {
			return new AssessmentTestModel(parcel);
		}
	};

	/**
	 * Reads fields back in exactly the order writeToParcel wrote them. A mismatch would shift
	 * every later value onto the wrong field.
	 */
	public AssessmentTestModel(Parcel parcel) {
		difficulty_level = parcel.readString();
		total_questions = parcel.readString();
		time = parcel.readString();
		max_score = parcel.readString();
		best_score = parcel.readString();
		test_id = parcel.readInt();
		test_type = parcel.readString();
		test_name = parcel.readString();
		total_question = parcel.readString();
		total_marks = parcel.readString();
		attended = parcel.readString();
		assessment_sub_type = parcel.readString();
		start_date = parcel.readString();
		due_date = parcel.readString();
		test_status = parcel.readString();
		test_duration = parcel.readString();
		grade = parcel.readString();
		// A nonzero byte becomes true, matching the 1 or 0 written for isPractice.
		isPractice = parcel.readByte() != 0;
		chapter_id = parcel.readInt();
		topic_id = parcel.readInt();
		class_id = parcel.readInt();
		section_id = parcel.readInt();
		evaluation_type = parcel.readString();
		assign_count = parcel.readInt();
		submit_count = parcel.readInt();
		student_status = parcel.readString();
		status = parcel.readInt();
		status_message = parcel.readString();
		chapter_name = parcel.readString();
		complete_percent = parcel.readInt();
		upload_path = parcel.readString();
		download_path = parcel.readString();
		subject = parcel.readString();
		assign_status = parcel.readString();
		file_path = parcel.readString();
		isSubmissionRequired = parcel.readInt();
		course_name = parcel.readString();
		rating = parcel.readString();
		is_fav = parcel.readString();
		author_id = parcel.readString();
		author_name = parcel.readString();
		last_attempt_date = parcel.readString();
		marks_obtained = parcel.readString();
		// Same byte decoding as isPractice: 0 gives false and anything else gives true, stored
		// through setPaid.
		setPaid(parcel.readByte() == 0 ? false : true);
		is_preview = parcel.readString();
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public String getAuthor_id() {
		return author_id;
	}

	public void setAuthor_id(String author_id) {
		this.author_id = author_id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public String getIs_fav() {
		return is_fav;
	}

	public void setIs_fav(String is_fav) {
		this.is_fav = is_fav;
	}

	public String getLast_attempt_date() {
		return last_attempt_date;
	}

	public void setLast_attempt_date(String last_attempt_date) {
		this.last_attempt_date = last_attempt_date;
	}

	public String getMarks_obtained() {
		return marks_obtained;
	}

	public void setMarks_obtained(String marks_obtained) {
		this.marks_obtained = marks_obtained;
	}

	public boolean is_purchased() {
		return is_purchased;
	}

	public void setIs_purchased(boolean is_purchased) {
		this.is_purchased = is_purchased;
	}

	/**
	 * Reachable only through is_purchased() and setIs_purchased. It is not parcelled, so it is
	 * false in any instance built from a parcel.
	 */
	private boolean is_purchased;

	/**
	 * Plain accessor for isPaid. writeToParcel calls it when writing the paid byte.
	 */
	public boolean isPaid() {
		return isPaid;
	}

	public void setPaid(boolean isPaid) {
		this.isPaid = isPaid;
	}

	public String getIs_preview() {
		return is_preview;
	}

	public void setIs_preview(String is_preview) {
		this.is_preview = is_preview;
	}

}
