/*
 * Wraps the fun zone entry list, which starts empty and stays so when the JSON lacks the key.
 */
package com.cyvivik.schooleraglobal.iprofwall.model;

import java.util.ArrayList;
import java.util.List;

public class GcmResultDataModel {

    private List<FunZoneEntryModel> fun_zone = new ArrayList<>();

    public List<FunZoneEntryModel> getFun_zone() {
        return fun_zone;
    }

    public void setFun_zone(List<FunZoneEntryModel> fun_zone) {
        this.fun_zone = fun_zone;
    }
}
