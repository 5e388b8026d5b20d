/*
 * Handles the reply to submitting the question of the day. A true status copies the server's
 * percentage results and the chosen option into the wall's question, shows the answer review and
 * saves the question for the user; otherwise a message is shown.
 */
package com.cyvivik.schooleraglobal.iprofwall.handlers;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.iprofwall.model.CyvivikWallDataModel;
import com.cyvivik.schooleraglobal.iprofwall.model.Result_data;

class QuestionSubmitCallback implements UpdateViewListener {
    private final WallFragment wall;

    QuestionSubmitCallback(WallFragment wall) {
        this.wall = wall;
    }

    @Override
    public void updateView(String response, boolean success, int pageLoad) {
        // Closed first, before the body is parsed, so it is gone whatever the reply holds.
        wall.mActivity.removeProgressDialog();
        if (success) {
            Gson gson = new Gson();
            CyvivikWallDataModel CyvivikWallDataModel = gson.fromJson(response, CyvivikWallDataModel.class);
            if (!CyvivikWallDataModel.isStatus()) {
                // A false status shows the server's message and leaves questionOfDay untouched.
                MessageUtils.showMessage(wall.mActivity, CyvivikWallDataModel.getMessage());
            } else {
                Result_data wallData = CyvivikWallDataModel.getResult_data();
                wall.questionOfDay.setQuestion_submit_status(true);
                wall.questionOfDay.setPercentageMsg(wallData.getPercentageMsg());
                wall.questionOfDay.setPercentageStat(wallData.getPercentageStat());
                // The answer recorded is the wall's selectedOptionId at the time the reply
                // arrives.
                wall.questionOfDay.setUser_selected_option_id(wall.selectedOptionId);
                wall.showAnswerReview();
                // Saved after the fields above are set, so the stored copy for this user id
                // carries the submitted state.
                wall.wallHelper.saveQuestionOfDay(UserPrefs.getUserId(wall.mActivity), wall.questionOfDay);
            }
        } else {
            // On failure the response text itself is shown as the message.
            MessageUtils.showMessage(wall.mActivity, response);
        }
    }
}
