/*
 * Wraps the list of States carried in the result_data of a state-list reply. It is a separate
 * class from the city Result_data.
 */
package com.cyvivik.schooleraglobal.payments.models.address;

import java.util.ArrayList;

public class Result_data {
    private ArrayList<States> states;

    public ArrayList<States> getStates() {
        return states;
    }

    public void setStates(ArrayList<States> states) {
        this.states = states;
    }
}
