/*
 * Checked exception carrying only a message, passed to render listeners when rendering fails.
 */
package com.cyvivik.android.lib.pagesview;

public class RenderingException extends Exception {
    private static final long serialVersionUID = 1010978161527539002L;

    public RenderingException (String message) {
        super(message);
    }
}
