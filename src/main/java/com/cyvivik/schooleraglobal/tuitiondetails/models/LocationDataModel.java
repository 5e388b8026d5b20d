/*
 * Holds a city id, a total count, a Boolean status that stays null until set, and the location
 * result data, each behind a plain getter and setter.
 */
package com.cyvivik.schooleraglobal.tuitiondetails.models;

public class LocationDataModel {
    private String city_id;
    private int total_count;
    private Boolean status;
    /**
     * Fully qualified because this package has its own Result_data class with different content.
     */
    private com.cyvivik.schooleraglobal.tuitiondetails.location.model.Result_data result_data;

    public void setCityId(String city_id) {this.city_id = city_id;
    }
    public String getCityId() {return city_id;
    }

    public void setTotalCount(int total_count) {this.total_count = total_count;
    }
    public int getTotalCount() {return total_count;
    }
    public Boolean getStatus() {return status;
    }
    public void setStatus(Boolean status) {this.status = status;
    }
    public com.cyvivik.schooleraglobal.tuitiondetails.location.model.Result_data getResult_data() {return result_data;
    }
    public void setResult_data(com.cyvivik.schooleraglobal.tuitiondetails.location.model.Result_data dataList) {this.result_data = dataList;
    }
}
