/*
 * Models a suggested-course response: the BaseResponse subclass holds one ResultData with a list
 * of CourseInfoRecord entries and a total count string. BatchData wraps a list of BatchInfo, and
 * BatchInfo describes one batch with name, dates, description, Modes list, joined flag, counts,
 * rating and teacher. No field in this class refers to BatchData, and all three nested classes are
 * non-static, so each instance needs an enclosing SuggestedCourseResponseModel.
 */
package com.cyvivik.schooleraglobal.dashboard.models;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.schooleraglobal.batchunjoin.model.Modes;

import java.util.ArrayList;

public class SuggestedCourseResponseModel extends BaseResponse {

    private ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultData result_data) {
        this.result_data = result_data;
    }

    public class ResultData {

        /**
         * The field shares its name with its element type; as with the other fields here it stays
         * null until set.
         */
        private ArrayList<CourseInfoRecord> CourseInfoRecord;
        /**
         * The total is a string, separate from the list, so it need not equal the list size and
         * must be parsed for numeric use.
         */
        private String total_courses;

        public ArrayList<CourseInfoRecord> getCourseInfoRecord() {
            return CourseInfoRecord;
        }

        public void setCourseInfoRecord(ArrayList<CourseInfoRecord> courseInfoRecord) {
            // No this. is needed because the parameter name differs from the field only in the
            // case of its first letter.
            CourseInfoRecord = courseInfoRecord;
        }

        public String getTotal_courses() {
            return total_courses;
        }

        public void setTotal_courses(String total_courses) {
            this.total_courses = total_courses;
        }
    }

    public class BatchData {
        /**
         * Field named like its element type BatchInfo; it starts null until set.
         */
        private ArrayList<BatchInfo> BatchInfo;

        public ArrayList<BatchInfo> getBatchInfo() {
            return BatchInfo;
        }

        public void setBatchInfo(ArrayList<BatchInfo> batchInfo) {
            BatchInfo = batchInfo;
        }
    }

    /**
     * Non-static inner class holding one batch, with all values kept as strings except the Modes
     * list and the joined flag.
     */
    public class BatchInfo {

        private String BatchId;
        private String BatchName;
        private String BatchStart;
        private String BatchEnd;
        private String BatchDescription;
        private ArrayList<Modes> modes;
        /**
         * Primitive boolean, so it reads false when never set instead of null; its getter follows
         * the isIs_ naming form.
         */
        private boolean is_batch_joined;
        /**
         * Batch count, size and rating are strings and need parsing for numeric use.
         */
        private String TotalBatchCount;
        private String BatchSize;
        private String rating;
        private String teacher;

        public String getBatchId() {
            return BatchId;
        }

        public void setBatchId(String batchId) {
            BatchId = batchId;
        }

        public String getBatchName() {
            return BatchName;
        }

        public void setBatchName(String batchName) {
            BatchName = batchName;
        }

        public String getBatchStart() {
            return BatchStart;
        }

        public void setBatchStart(String batchStart) {
            BatchStart = batchStart;
        }

        public String getBatchEnd() {
            return BatchEnd;
        }

        public void setBatchEnd(String batchEnd) {
            BatchEnd = batchEnd;
        }

        public String getBatchDescription() {
            return BatchDescription;
        }

        public void setBatchDescription(String batchDescription) {
            BatchDescription = batchDescription;
        }

        public ArrayList<Modes> getModes() {
            return modes;
        }

        public void setModes(ArrayList<Modes> modes) {
            this.modes = modes;
        }

        /**
         * Returns the primitive joined flag, false by default.
         */
        public boolean isIs_batch_joined() {
            return is_batch_joined;
        }

        public void setIs_batch_joined(boolean is_batch_joined) {
            this.is_batch_joined = is_batch_joined;
        }

        public String getTotalBatchCount() {
            return TotalBatchCount;
        }

        public void setTotalBatchCount(String totalBatchCount) {
            TotalBatchCount = totalBatchCount;
        }

        public String getBatchSize() {
            return BatchSize;
        }

        public void setBatchSize(String batchSize) {
            BatchSize = batchSize;
        }

        public String getRating() {
            return rating;
        }

        public void setRating(String rating) {
            this.rating = rating;
        }

        public String getTeacher() {
            return teacher;
        }

        public void setTeacher(String teacher) {
            this.teacher = teacher;
        }
    }


}
