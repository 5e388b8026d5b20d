/*
 * Lists the six detail kinds, from city to details, as a nested enum.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.utilities;

public class DeatailsTypeEnum {
    public enum DeatailsType {
        CITY,
        LOCATION,
        MEDIUM,
        GROUP,
        TIME,
        DETAILS,
    }
}
