/*
 * Declares an empty package-private class whose only member is a no-argument constructor.
 */
package com.cyvivik.schooleraglobal.taketest.adapters;

class EmptyPlaceholder {

    public EmptyPlaceholder() {
    }
}
