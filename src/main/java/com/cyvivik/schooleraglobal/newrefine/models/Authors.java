/*
 * Bean for one author with id, name and picture strings, each with a getter and a setter that do
 * no checks, so any of them may be null or empty.
 */
package com.cyvivik.schooleraglobal.newrefine.models;

/**
 * One author of the refine list. Field names are the JSON keys.
 */
public class Authors {
    private String author_id;
    private String author_name;
    private String author_pic;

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

    public String getAuthor_pic() {
        return author_pic;
    }

    public void setAuthor_pic(String author_pic) {
        this.author_pic = author_pic;
    }
}
