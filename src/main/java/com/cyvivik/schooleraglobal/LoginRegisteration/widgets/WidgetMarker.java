/*
 * A package-private empty class with no members or behaviour.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.widgets;

class WidgetMarker {
}
