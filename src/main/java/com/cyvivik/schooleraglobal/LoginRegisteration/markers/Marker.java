/*
 * Empty interface with no methods, so implementing it adds a type but no behaviour.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.markers;

public interface Marker {
}
