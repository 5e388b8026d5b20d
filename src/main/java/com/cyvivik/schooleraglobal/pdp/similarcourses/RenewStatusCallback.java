/*
 * Handles the reply to the expiring-courses request by parsing it into a RenewResponseModel. It
 * drives the fragment's renew banner, banner text and one-time pop-up through package-private
 * fields that the fragment exposes. The banner is hidden when the request failed, the status is
 * false, or the batch list is empty. Otherwise the raw response is kept on the fragment and the
 * banner shows how many courses expire soon.
 */
package com.cyvivik.schooleraglobal.pdp.similarcourses;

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

        private final SimilarCoursesFragment fragment;

        RenewStatusCallback(SimilarCoursesFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void updateView(String response, boolean isSuccess, int reqType) {

            if (isSuccess) {
                RenewResponseModel renewResponseModel = new Gson().fromJson(response, RenewResponseModel.class);

                if (renewResponseModel.getStatus()) {

                    if (renewResponseModel.getResult_data().getBatch().size() == 0)
                    {
                        fragment.renewBanner.setVisibility(View.GONE);

                    }else {
                        // The fragment keeps the full reply as renewResponse. The dialog below
                        // receives the same string under the "data" key.
                        fragment.renewResponse = response;
                        fragment.renewBanner.setVisibility(View.VISIBLE);
                        // The count comes from the batch list size. With three batches the banner
                        // reads "3 Course are about to expire soon. Renew Now", and the font tags
                        // colour the last two phrases.
                        fragment.renewText.setText(Html.fromHtml(renewResponseModel.getResult_data().getBatch().size() +
                                " Course are about to<font color=\"#ff0000\"> expire soon</font><font color=\"blue\">. Renew Now</font>"));
                        fragment.renewText.setGravity(Gravity.LEFT);

                        // canShowDialog was read from the "Renew_alert" preference in
                        // onCreateView. Storing false below means fragments created after this one
                        // read false, and they show only the banner.
                        if (fragment.canShowDialog)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putString("data", response);
                            RenewPopupDialog fragobj = new RenewPopupDialog();
                            fragobj.setArguments(bundle);
                            fragobj.show(fragment.getFragmentManager(), RenewPopupDialog.class.getName());
                            SharedPreferences.Editor edit = fragment.preferences.edit();
                            edit.putBoolean("Renew_alert", false);
                            edit.commit();
                        }
                    }

                } else {
                    fragment.renewBanner.setVisibility(View.GONE);
                }
            } else {
                fragment.renewBanner.setVisibility(View.GONE);
            }
        }
    }
