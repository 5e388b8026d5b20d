/*
 * Four string constants, each equal to its own name, covering assets, course and their global
 * variants.
 */
package com.cyvivik.schooleraglobal.sliders.SliderConstants;

public class SliderContants {
    public static final String ASSESTS = "ASSESTS";
    public static final String COURSE = "COURSE";
    public static final String GLOBAL_ASSESTS = "GLOBAL_ASSESTS";
    public static final String GLOBAL_COURSE = "GLOBAL_COURSE";
}
