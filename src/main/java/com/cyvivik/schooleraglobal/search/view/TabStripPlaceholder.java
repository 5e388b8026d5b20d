/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.cyvivik.schooleraglobal.search.view;

class TabStripPlaceholder {
}
