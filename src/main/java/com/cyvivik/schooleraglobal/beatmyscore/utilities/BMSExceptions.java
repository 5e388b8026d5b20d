/*
 * Holds one checked exception whose fixed message reports that the subject id and subject name
 * lists differ in length.
 */
package com.cyvivik.schooleraglobal.beatmyscore.utilities;

public class BMSExceptions {

    public static class lengthNotMatchingException extends Exception {
        public lengthNotMatchingException() {
            super("Length do not match for subjectIds and sujectNames");
        }
    }
}
