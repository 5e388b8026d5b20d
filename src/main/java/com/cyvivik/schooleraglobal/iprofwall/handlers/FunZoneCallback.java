/*
 * Handles a fun zone page reply. On success it parses the JSON into a FunZoneListingModel kept on
 * the wall and, when its status is true, appends the entries to the wall's fun zone adapter.
 */
package com.cyvivik.schooleraglobal.iprofwall.handlers;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.iprofwall.model.FunZoneListingModel;

class FunZoneCallback implements UpdateViewListener {
    private final WallFragment wall;

    FunZoneCallback(WallFragment wall) {
        this.wall = wall;
    }

    @Override
    public void updateView(String response, boolean success, int pageLoad) {
        if (success) {
            try {
                Gson gson = new Gson();
                wall.funZoneListing = gson.fromJson(response, FunZoneListingModel.class);
                if (wall.funZoneListing.isStatus()) {
                    wall.funZoneAdapter.addEntries(wall.funZoneListing.getResultData().getFun_zone());
                }
            } catch (Exception e) {
                // Malformed JSON or a missing result_data ends up here, so nothing is appended.
                ErrorLogger.logException(e);
            }
        }
        // Reset for every outcome, so WallScrollListener, which returns early while this flag is
        // set, can request the next page.
        wall.funZoneLoading = false;
    }
}
