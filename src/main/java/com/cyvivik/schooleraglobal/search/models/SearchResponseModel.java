/*
 * Gives a search answer a tree of plain holders: the top object carries one SearchResult, which
 * holds a suggested keyword and three blocks, for courses, tests and videos. The three block
 * classes share one shape, an int count beside an ArrayList of records of their kind, so reading
 * the answer goes result, then block, then list. Nothing here fills a default, so a part that is
 * never set stays null and a count stays 0. Every getter returns the stored reference as it is.
 */
package com.cyvivik.schooleraglobal.search.models;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

import java.util.ArrayList;

/**
 * The answer of /Searches/searchResult and /Searches/searchRefine: courses, tests and videos,
 * each with its total count, and a suggested keyword when the search had none.
 */
public class SearchResponseModel extends BaseResponse {
    /**
     * Starts null; nothing in this class creates it.
     */
    private SearchResult result_data;

    public SearchResult getResult_data() {
        return result_data;
    }

    public void setResult_data(SearchResult result_data) {
        this.result_data = result_data;
    }

    /**
     * Static nested, so it can be built without an outer SearchResponseModel.
     */
    public static class SearchResult {
        private String suggested_keyword;
        private CourseSearch course;
        private TestSearch test;
        private VideoSearch video;

        public String getSuggested_keyword() {
            return suggested_keyword;
        }

        public void setSuggested_keyword(String suggested_keyword) {
            this.suggested_keyword = suggested_keyword;
        }

        public CourseSearch getCourse() {
            return course;
        }

        public void setCourse(CourseSearch course) {
            this.course = course;
        }

        public TestSearch getTest() {
            return test;
        }

        public void setTest(TestSearch test) {
            this.test = test;
        }

        public VideoSearch getVideo() {
            return video;
        }

        public void setVideo(VideoSearch video) {
            this.video = video;
        }
    }

    public static class CourseSearch {
        /**
         * An int field stays 0 when unset, so 0 does not tell an empty result from a missing one.
         */
        private int count;
        /**
         * Held by reference: the setter stores the caller's list and the getter hands that same
         * list back, so a change on either side shows on both.
         */
        private ArrayList<CourseInfoRecord> courseInfoRecord;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<CourseInfoRecord> getCourseInfoRecord() {
            return courseInfoRecord;
        }

        public void setCourseInfoRecord(ArrayList<CourseInfoRecord> courseInfoRecord) {
            this.courseInfoRecord = courseInfoRecord;
        }
    }

    public static class TestSearch {
        /**
         * The count is kept apart from the list, so it need not equal the list's size.
         */
        private int count;
        private ArrayList<AssessmentTestModel> testInfo;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<AssessmentTestModel> getTestInfo() {
            return testInfo;
        }

        public void setTestInfo(ArrayList<AssessmentTestModel> testInfo) {
            this.testInfo = testInfo;
        }
    }

    public static class VideoSearch {
        private int count;
        /**
         * VideoInfo is taken from this same package, unlike the course and test record types,
         * which are imported.
         */
        private ArrayList<VideoInfo> videoInfo;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public ArrayList<VideoInfo> getVideoInfo() {
            return videoInfo;
        }

        public void setVideoInfo(ArrayList<VideoInfo> videoInfo) {
            this.videoInfo = videoInfo;
        }
    }
}
