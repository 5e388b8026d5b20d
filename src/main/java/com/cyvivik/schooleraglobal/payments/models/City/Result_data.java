/*
 * Wraps the list of Cities carried in the result_data of a city-list reply.
 */
package com.cyvivik.schooleraglobal.payments.models.City;

import java.util.ArrayList;

public class Result_data {
    private ArrayList<Cities> cities;

    public ArrayList<Cities> getCities() {
        return cities;
    }

    public void setCities(ArrayList<Cities> cities) {
        this.cities = cities;
    }
}
