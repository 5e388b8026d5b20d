/*
 * Plain holder for one topic of a chapter: a heading, a description and the topic's assets. Unlike
 * the lists in Result_data, content starts null until it is set or filled.
 */
package com.cyvivik.schooleraglobal.batch.models;

import java.util.List;

/**
 * A topic of a chapter with its assets.
 */
public class Topics {

    private String heading;
    private String description;
    private List<Content> content;

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this topic.
     */
    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }
}
