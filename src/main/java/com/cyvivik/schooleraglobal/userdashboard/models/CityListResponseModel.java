package com.cyvivik.schooleraglobal.userdashboard.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

/**
 * Response of the list calls of the tutor screens (cities, localities, relations, tuition modes,
 * time slots, languages). Calls that only report success are read with it as well.
 */
public class CityListResponseModel extends BaseResponse {
    private CityList result_data;

    public CityList getResult_data() {
        return result_data;
    }

    public class CityList {
        private ArrayList<City> list;

        public ArrayList<City> getList() {
            return list;
        }
    }

    /**
     * One entry of a list: its id and name, and whether the user has picked it.
     */
    public class City {
        private String id;
        private String name;
        private boolean selected;
        private boolean notClickable;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isNotClickable() {
            return notClickable;
        }

        public void setNotClickable(boolean notClickable) {
            this.notClickable = notClickable;
        }
    }
}
