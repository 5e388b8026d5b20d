package com.cyvivik.schooleraglobal.choosegradesubjects.model;

/**
 * A category; the one flagged as default is picked first.
 */
public class Category {
    private boolean is_default_flag;

    public boolean getIs_default_flag() {
        return is_default_flag;
    }
}
