package com.cyvivik.schooleraglobal.userdashboard.models;

import java.util.ArrayList;

/**
 * result_data of the tutor's reference list.
 */
public class TutorReference {
    private ArrayList<TutorReferenceList> references;

    public ArrayList<TutorReferenceList> getReferences() {
        return references;
    }

    /**
     * One reference: the person, how to reach them, and their relation to the tutor (id and
     * name).
     */
    public class TutorReferenceList {
        private String id;
        private String name;
        private String phone_no;
        private String emailid;
        private String relation;
        private String relation_name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone_no() {
            return phone_no;
        }

        public String getEmailid() {
            return emailid;
        }

        public String getRelation() {
            return relation;
        }

        public String getRelation_name() {
            return relation_name;
        }
    }
}
