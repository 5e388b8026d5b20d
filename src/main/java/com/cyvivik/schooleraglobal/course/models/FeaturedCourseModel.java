package com.cyvivik.schooleraglobal.course.models;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;

import java.util.ArrayList;

/**
 * Response of getFeaturedCourses: subject-wise groups of featured courses and the header banners.
 */
public class FeaturedCourseModel extends BaseResponse {

    public ResultData result_data;

    public ResultData getResult_data() {
        return result_data;
    }

    public void setResult_data(ResultData result_data) {
        this.result_data = result_data;
    }

    /**
     * Payload. banners stays null when the server sends no header courses.
     */
    public static class ResultData {

        private ArrayList<FeaturedCourses> feature_courses;
        public ArrayList<CourseInfoRecord> banners;

        public ArrayList<FeaturedCourses> getFeature_courses() {
            return feature_courses;
        }

        public void setFeature_courses(ArrayList<FeaturedCourses> feature_courses) {
            this.feature_courses = feature_courses;
        }
    }

    /**
     * One group of featured courses (a subject row or the banner header).
     */
    public static class FeaturedCourses {

        /**
         * Expanded state of the row in the list. Set by the adapters, not by the server.
         */
        public boolean isExpanded;

        private String id;
        private String title;
        private String cat_course_id;
        private String subjectId;
        private int totalCount;
        private ArrayList<CourseInfoRecord> list = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCat_course_id() {
            return cat_course_id;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public ArrayList<CourseInfoRecord> getList() {
            return list;
        }

        public void setList(ArrayList<CourseInfoRecord> list) {
            this.list = list;
        }
    }
}
