/*
 * Callbacks the host activity of SearchLandingFragment must implement: handling a tapped
 * suggestion and setting the search hint.
 */
package com.cyvivik.schooleraglobal.search.results;

public interface SearchActionListener {

    void OnItemValueClick(String keyValue, String type, boolean isFromText);

    void setHint();

}
