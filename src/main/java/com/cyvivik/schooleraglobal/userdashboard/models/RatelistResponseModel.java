/*
 * List of hourly rates from the server, held as result_data.list on top of the shared BaseResponse
 * fields.
 */
package com.cyvivik.schooleraglobal.userdashboard.models;

import com.cyvivik.base.models.BaseResponse;

import java.util.ArrayList;

public class RatelistResponseModel extends BaseResponse {
    private RateList result_data;

    public RateList getResult_data() {
        return result_data;
    }

    public void setResult_data(RateList result_data) {
        this.result_data = result_data;
    }

    /**
     * RateList and Rate are non-static inner classes, so creating one directly needs an enclosing
     * RatelistResponseModel instance.
     */
    public class RateList{
        private ArrayList<Rate> list;

        public ArrayList<Rate> getList() {
            return list;
        }

        public void setList(ArrayList<Rate> list) {
            this.list = list;
        }
    }

    public class Rate{
        private String hourly_rate;
        /**
         * As a boolean field it starts as false.
         */
        private boolean selected;

        public String getHourly_rate() {
            return hourly_rate;
        }

        public void setHourly_rate(String hourly_rate) {
            this.hourly_rate = hourly_rate;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

}
