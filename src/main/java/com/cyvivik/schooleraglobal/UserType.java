package com.cyvivik.schooleraglobal;

/**
 * The user types the server sends as user_type; callers compare them ignoring case. A tutor is
 * sent as "teacher".
 */
public enum UserType {
    STUDENT("student"),
    TUTOR("teacher"),
    PARENT("parent"),
    SUBJECT_TEACHER("subject teacher"),
    CLASS_TEACHER("class teacher"),
    NA("na");

    private String mUserType;

    UserType(String mUserType) {
        this.mUserType = mUserType;
    }

    public String getUserType() {
        return this.mUserType;
    }
}
