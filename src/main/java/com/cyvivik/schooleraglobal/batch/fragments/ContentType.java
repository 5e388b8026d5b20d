/*
 * Enumerates three content kinds: All, MultiMedia and Notes.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

public enum ContentType {
    All, MultiMedia, Notes
}
