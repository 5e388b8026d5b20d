/*
 * Enumerates three list kinds: Content, TestAttempted and TestUnAttempted.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

public enum ListType {
    Content, TestAttempted, TestUnAttempted
}
