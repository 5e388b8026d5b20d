package com.cyvivik.schooleraglobal.batch.models;

import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

import java.util.ArrayList;

/**
 * Payload of a chapter's content call: the chapter's own assets, its topics and its tests.
 */
public class Result_data {

    private ArrayList<Content> content = new ArrayList<>();
    private ArrayList<Topics> topics = new ArrayList<>();
    private ArrayList<AssessmentTestModel> test;

    public ArrayList<Content> getContent() {
        return content;
    }

    public ArrayList<Topics> getTopics() {
        return topics;
    }

    public ArrayList<AssessmentTestModel> getTest() {
        return test;
    }
}
