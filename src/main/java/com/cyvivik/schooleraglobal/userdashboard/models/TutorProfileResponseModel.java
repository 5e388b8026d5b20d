/*
 * Carries a server reply with a tutor's dashboard profile: result_data holds one
 * TutorDashboardDetail, which groups the personal details with lists of languages, timings and
 * portfolio items and a course record. The classes only store values through get/set pairs and
 * perform no checks, so every field, list or nested object may be null. Languages reuse the City
 * type from CityListResponseModel rather than a type of their own. The inner classes are
 * non-static, so hand-built instances need an enclosing TutorProfileResponseModel, in the form
 * outer.new PersonalDetail().
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

public class TutorProfileResponseModel extends BaseResponse {


    private TutorDashboardDetail result_data;


    public TutorDashboardDetail getResult_data() {
        return result_data;
    }

    public void setResult_data(TutorDashboardDetail result_data) {
        this.result_data = result_data;
    }

    public class TutorDashboardDetail {

        /**
         * Typed as CityListResponseModel.City items, so each language entry carries whatever
         * fields City declares, and a change to City changes this list too.
         */
        private ArrayList<CityListResponseModel.City> preferredLanguage;
        private PersonalDetail profile_details;
        private ArrayList<TimeSLot> preferredTiming;
        private TutionCourse tution_courses;
        private ArrayList<Portfolio> user_portfolio;


        public PersonalDetail getProfile_details() {
            return profile_details;
        }

        public void setProfile_details(PersonalDetail profile_details) {
            this.profile_details = profile_details;
        }

        public ArrayList<TimeSLot> getPreferredTiming() {
            return preferredTiming;
        }

        public void setPreferredTiming(ArrayList<TimeSLot> preferredTiming) {
            this.preferredTiming = preferredTiming;
        }

        public TutionCourse getTution_courses() {
            return tution_courses;
        }

        public void setTution_courses(TutionCourse tution_courses) {
            this.tution_courses = tution_courses;
        }

        public ArrayList<Portfolio> getUser_portfolio() {
            return user_portfolio;
        }

        public void setUser_portfolio(ArrayList<Portfolio> user_portfolio) {
            this.user_portfolio = user_portfolio;
        }

        public ArrayList<CityListResponseModel.City> getPreferredLanguage() {
            return preferredLanguage;
        }

        public void setPreferredLanguage(ArrayList<CityListResponseModel.City> preferredLanguage) {
            this.preferredLanguage = preferredLanguage;
        }
    }

    /**
     * Flat holder for the tutor's own details; apart from the two Address objects, every value,
     * teaching experience included, is kept as a String.
     */
    public class PersonalDetail {
        private String first_name;
        private String gender;
        private String email;
        private String mobile_no;
        private String profile_photo;

        /**
         * The two address fields start with a capital letter, unlike the rest, and a name-based
         * JSON mapper binds them to keys spelled exactly the same way.
         */
        private Address Tution_Adress;
        private Address Residential_Adress;
        private String about_us;
        private String highest_education_id;
        /**
         * class_type and class_type_name are stored separately; nothing here keeps the name in
         * step with the type value.
         */
        private String class_type;
        private String class_type_name;
        private String teaching_experience;
        private String user_education;

        public String getTeaching_experience() {
            return teaching_experience;
        }

        public void setTeaching_experience(String teaching_experience) {
            this.teaching_experience = teaching_experience;
        }

        public String getUser_education() {
            return user_education;
        }

        public void setUser_education(String user_education) {
            this.user_education = user_education;
        }

        public String getProfile_photo() {
            return profile_photo;
        }

        public void setProfile_photo(String profile_photo) {
            this.profile_photo = profile_photo;
        }

        public String getHighest_education_id() {
            return highest_education_id;
        }

        public void setHighest_education_id(String highest_education_id) {
            this.highest_education_id = highest_education_id;
        }

        public String getFirst_name() {
            return first_name;
        }

        public void setFirst_name(String first_name) {
            this.first_name = first_name;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public void setMobile_no(String mobile_no) {
            this.mobile_no = mobile_no;
        }

        public Address getTution_Adress() {
            return Tution_Adress;
        }

        /**
         * The parameter differs from the field only in the case of its first letter, which is why
         * this plain assignment reaches the field; renaming the parameter to match would make it
         * assign the parameter to itself.
         */
        public void setTution_Adress(Address tution_Adress) {
            Tution_Adress = tution_Adress;
        }

        public Address getResidential_Adress() {
            return Residential_Adress;
        }

        /**
         * The same rule as the setter above applies: the field is reached only because the two
         * names differ in case.
         */
        public void setResidential_Adress(Address residential_Adress) {
            Residential_Adress = residential_Adress;
        }

        public String getAbout_us() {
            return about_us;
        }

        public void setAbout_us(String about_us) {
            this.about_us = about_us;
        }

        public String getClass_type() {
            return class_type;
        }

        public void setClass_type(String class_type) {
            this.class_type = class_type;
        }

        public String getClass_type_name() {
            return class_type_name;
        }

        public void setClass_type_name(String class_type_name) {
            this.class_type_name = class_type_name;
        }
    }
}
