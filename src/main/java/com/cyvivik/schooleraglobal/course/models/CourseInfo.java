/*
 * Fluent holder of four display texts. Each setter returns the same object so calls can be
 * chained, and setGrade and setSubject add label prefixes so the getters return ready-to-show
 * text.
 */
package com.cyvivik.schooleraglobal.course.models;

public class CourseInfo {
    /**
     * Package-level fields; code that writes them directly skips the label prefixes.
     */
    String name;
    String grade;
    String subject;
    String description;

    public CourseInfo setName(String name) {
        this.name = name;
        return this;
    }

    public String getName() {
        return name;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getDescription() {
        return description;
    }

    public CourseInfo setGrade(String grade) {
        // setGrade("8") stores "Grade : 8"; a null argument stores "Grade : null".
        this.grade = "Grade : " + grade;
        return this;
    }

    public CourseInfo setSubject(String subject) {
        // Prefixed the same way, so setSubject("Maths") stores "Subject : Maths".
        this.subject = "Subject : " + subject;
        return this;
    }

    public CourseInfo setDescription(String description) {
        this.description = description;
        return this;
    }
}
