/*
 * A checked exception with no extra state that can be thrown with or without a message; callers
 * must catch or declare it.
 */
package com.cyvivik.schooleraglobal.taketest.models;

public class ZeroChildException extends Exception {
    private static final long serialVersionUID = 1L;

    public ZeroChildException() {
        super();
    }

    public ZeroChildException(String string) {
        super(string);
    }
}
