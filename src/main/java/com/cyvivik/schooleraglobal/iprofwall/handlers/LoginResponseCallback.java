/*
 * Handles the login reply. On success it saves the parsed LoginResponseModel through
 * LoginDataSaver, moves the wall data onto the WallFragment, stores the rest of the result in the
 * UserSession and shows the wall; the progress dialog is removed afterwards.
 */
package com.cyvivik.schooleraglobal.iprofwall.handlers;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.schooleraglobal.LoginRegisteration.helpers.LoginDataSaver;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;

class LoginResponseCallback implements UpdateViewListener {
    private final WallFragment wall;

    LoginResponseCallback(WallFragment wall) {
        this.wall = wall;
    }

    @Override
    public void updateView(String response, boolean success, int pageLoad) {
        if (success) {
            try {
                Gson gson = new Gson();
                LoginResponseModel loginResponseModel = gson.fromJson(response, LoginResponseModel.class);
                LoginDataSaver.savePreferenceInfo(wall.mActivity, loginResponseModel);
                // Read before the next line clears it in the result, otherwise the wall would get
                // null.
                wall.wallData = loginResponseModel.getResult_data().getWallData();
                // Detaching the wall data means the session copy holds the login result without
                // it.
                loginResponseModel.getResult_data().setWallData(null);
                UserSession.getInstance().setLoginResult(loginResponseModel.getResult_data());
                wall.showWallData();
            } catch (Exception e) {
                ErrorLogger.logException(e);
            }
        }
        ((MainActivity) wall.mActivity).removeProgressDialog();
    }
}
