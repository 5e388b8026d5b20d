/*
 * Handles the renew-status reply for AllFeaturedCourseFragment by showing or hiding its renew
 * banner. A failed request, a false status or an empty batch list hides batchLayout. Otherwise the
 * raw response is stored in the fragment and the header shows the batch count. When the fragment's
 * loaded flag is set, a RenewPopupDialog also opens with that response, and "Renew_alert" is saved
 * as false.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.schooleraglobal.renewpopup.dialog.RenewPopupDialog;
import com.cyvivik.schooleraglobal.renewpopup.models.RenewResponseModel;

class RenewStatusCallback implements UpdateViewListener {
    final AllFeaturedCourseFragment fragment;

    RenewStatusCallback(AllFeaturedCourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void updateView(String responseStr, boolean status, int requestCode) {
        if (status) {
            Gson gson = new Gson();
            RenewResponseModel renewResponseModel = gson.fromJson(responseStr, RenewResponseModel.class);

            // A null result_data or batch list throws out of this callback, since nothing here
            // catches it.
            if (renewResponseModel.getStatus()) {
                if (renewResponseModel.getResult_data().getBatch().size() == 0) {

                    fragment.batchLayout.setVisibility(View.GONE);
                } else {
                    fragment.unusedText = responseStr;
                    fragment.batchLayout.setVisibility(View.VISIBLE);
                    // The count is prefixed to fixed HTML. For example, 3 batches give "3 Course
                    // are about to expire soon. Renew Now", with "expire soon" in red and ". Renew
                    // Now" in blue.
                    fragment.headerText.setText(Html.fromHtml(renewResponseModel.getResult_data().getBatch().size() + " Course are about to<font color=\"#ff0000\"> expire soon</font><font color=\"blue\">. Renew Now</font>"));
                    fragment.headerText.setGravity(Gravity.LEFT);
                    if (fragment.loaded) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data", responseStr);
                        RenewPopupDialog renewPopupDialog = new RenewPopupDialog();
                        renewPopupDialog.setArguments(bundle);
                        renewPopupDialog.show(fragment.getFragmentManager(), RenewPopupDialog.class.getName());

                        SharedPreferences.Editor edit = fragment.preferences.edit();
                        edit.putBoolean("Renew_alert", false);
                        // commit writes synchronously, so the flag is stored before this method
                        // returns.
                        edit.commit();
                    }

                }

            } else {
                fragment.batchLayout.setVisibility(View.GONE);
            }
        } else {
            fragment.batchLayout.setVisibility(View.GONE);
        }
    }
}
