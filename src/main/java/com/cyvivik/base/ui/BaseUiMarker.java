/*
 * An empty marker interface with no members, so implementing it adds no behavior.
 */
package com.cyvivik.base.ui;

public interface BaseUiMarker {

}
