// Stand-in for the Facebook SDK 3.x: com.facebook.model.GraphUser (with the GraphObject members
// the app calls: getProperty, asMap).
package com.facebook.model;

import java.util.Map;

public interface GraphUser {
    String getId();

    String getName();

    String getUsername();

    Object getProperty(String propertyName);

    Map<String, Object> asMap();
}
