package com.cyvivik.schooleraglobal.course.constants;

/**
 * Constants shared by the course screens.
 */
public class CourseConstants {

    /**
     * Hardware types a course is sold on. The id is the server's hw_type / platform value, the
     * name is the type handed to the purchase popup.
     */
    public enum HW_TYPE {
        ONLINE("1", "offline"),
        PEN_DRIVE("2", "pendrive"),
        SD_CARD("3", "sdcard"),
        JOINCOURSE("4", "joincourse"),
        SUBSCRIBE("5", "subscribe");

        private final String id;
        private final String name;

        HW_TYPE(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
