/*
 * Builds the account settings screen and sends the change-password request. onCreateView sets the
 * notification switch from stored preferences, hides the logout and change-password rows for guest
 * users, and hides sign-out when the stored is_online flag is false. A click on change password
 * opens ChangePasswordDialogFragment with a listener that calls makeRequestToServer with request
 * id 20. That method picks a URL by id, builds POST parameters through getParams and queues the
 * request, passing this fragment as the view listener. updateView handles outcomes: it closes the
 * progress dialog and shows either the raw error text or the message parsed from the reply.
 */
package com.cyvivik.schooleraglobal.setting.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.FragmentUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PreferenceUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DialogClickListener;
import com.cyvivik.schooleraglobal.setting.dialogs.ChangePasswordDialogFragment;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

public class AccountSettingFragment extends BaseFragment {

    /**
     * On click, the stored preference decides the new value, not this switch's checked state.
     */
    private SwitchCompat mToggleStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            setShowPlusButton(false);
            view = inflater.inflate(R.layout.fragment_account, container, false);
            view.findViewById(R.id.txv_get_start).setOnClickListener(this);
            mToggleStatus = (SwitchCompat) view.findViewById(R.id.img_toggle);
            mToggleStatus.setOnClickListener(this);
            // The switch mirrors the stored preference each time the view is built.
            if (UserPrefs.isNotificationEnabled(getActivity())) {
                mToggleStatus.setChecked(true);
            } else {
                mToggleStatus.setChecked(false);
            }
            // Guests get neither the logout row nor the change-password row; every other user gets
            // both.
            if (UserSession.getInstance().getLoginResult().is_guest_user()) {
                view.findViewById(R.id.rel_layout_logout).setVisibility(View.GONE);
                view.findViewById(R.id.rel_layout_change_pwd).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.rel_layout_logout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.rel_layout_change_pwd).setVisibility(View.VISIBLE);
            }
            setHeaderName("");
            view.findViewById(R.id.change_pwd).setOnClickListener(this);
            view.findViewById(R.id.sign_out).setOnClickListener(this);
            // The is_online flag defaults to true when it is unset, so sign-out is shown unless
            // the flag was stored as false.
            if (!PreferenceUtils.getBoolean2(mActivity, "is_online", true)) {
                view.findViewById(R.id.sign_out).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.sign_out).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
        // If setup throws, the failure is swallowed and the partly set up view is returned, or
        // null if inflation itself failed.
        return view;
    }

    @Override
    public void updateView(String jsonResponse, boolean status, int requestId) {
        // The progress dialog is closed only while the fragment is attached; the message below is
        // shown either way.
        if (getActivity() != null) {
            mActivity.removeProgressDialog();
        }
        if (!status) {
            // On failure, the response text itself is shown as the message.
            MessageUtils.showMessage(mActivity, jsonResponse);
        } else {
            switch (requestId) {
                case 20: // change password
                    try {
                        Gson gson = new Gson();
                        // Only a successful change-password reply is parsed; a body that Gson
                        // cannot map to BaseResponse is printed, and no message appears.
                        BaseResponse baseResponse = gson.fromJson(jsonResponse, BaseResponse.class);
                        MessageUtils.showMessage(mActivity, baseResponse.getMessage());


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    // ================================================================================
    // View.OnClickListener Interface Methods
    // ================================================================================

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.img_toggle:
                    // The new value is the inverse of the stored one: stored true becomes false
                    // and a 'Notifications off' toast shows. The switch toggles its own checked
                    // state on click.
                    if (UserPrefs.isNotificationEnabled(getActivity())) {
                        UserPrefs.setNotificationEnabled(getActivity(), false);
                        Toast.makeText(getActivity().getApplicationContext(), "Notifications off", Toast.LENGTH_SHORT).show();
                    } else {
                        UserPrefs.setNotificationEnabled(getActivity(), true);
                        Toast.makeText(getActivity().getApplicationContext(), "Notifications on", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.change_pwd:
                    // The password screen opens only when the FragmentUtils check returns false
                    // and the stored is_online flag is true (default true); users marked offline
                    // get a message instead.
                    if (!FragmentUtils.isFragmentAvailable(getChildFragmentManager(), getActivity())) {
                        if (PreferenceUtils.getBoolean2(mActivity, "is_online", true)) {
                            StatsUtils.sendEvent("navigation_change_password_clicked");
                            ChangePasswordDialogFragment changePasswordDialogFragment = new ChangePasswordDialogFragment();
                            // The listener ignores the request code and forwards the two Bundle
                            // strings as request 20; anything other than a Bundle is ignored.
                            changePasswordDialogFragment.setCallBackListener(new DialogClickListener() {
                                @Override
                                public void onDialogClickEvent(int requsetCode, Object obj) {
                                    try {
                                        if (obj instanceof Bundle) {
                                            Bundle bundle = (Bundle) obj;
                                            String newPassword = bundle.getString("extra_new_password");
                                            String oldPassword = bundle.getString("extra_password");
                                            makeRequestToServer(newPassword, oldPassword, 20);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                public void onClose() {

                                }
                            });
                            mActivity.replaceFragment(changePasswordDialogFragment, null, true);
                        } else {
                            MessageUtils.showMessage(mActivity, "You need to go online to change password");
                        }
                    }
                    break;

                case R.id.sign_out:
                    mActivity.showExitDialog();
                    StatsUtils.sendEvent("navigation_logout_clicked");
                    break;

            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds a two-button dialog in which only the button labelled with dialog_button_yes acts. It
     * sends request 35 with empty passwords, so getParams adds nothing beyond the base parameters.
     */
    private void showConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.app_name);
        builder.setMessage(R.string.dialog_delete_note_msg);
        builder.setPositiveButton(R.string.dialog_button_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                try {
                    makeRequestToServer("", "", 35);
                } catch (Exception e) {
                    e.printStackTrace();
                } // end try-catch()

            } // end method: onClick
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    final void makeRequestToServer(String newPassword, String oldPassword, int requestId) {
        // Without a network, the message is shown and no progress dialog or request follows.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
        } else {
            mActivity.showProgressDialog("");
            // Each known request id selects its endpoint; any other id leaves the URL empty.
            String url = "";
            switch (requestId) {
                case 20:
                    url = "https://meteorapi.example:3000/user/changePassword";

                    break;
                case 33:
                    url = "https://globalapi.example/app/webroot/v10/Users/getUserGrades";

                    break;
                case 36:
                    url = "https://globalapi.example/app/webroot/v10/Users/editUserGrades";

                    break;
                case 35:
                    url = "https://globalapi.example/app/webroot/v10/Users/deleteUserSubjectGrades";
                    break;
            }
            // The anonymous subclass adds nothing; it is built with this fragment as the view
            // listener and with the same request id that updateView switches on.
            ParamStringRequest stringRequest = ParamStringRequest.newPostRequest(
                    url, new StringResponseListener(getActivity(), this, requestId) {
            },
                    getParams(newPassword, oldPassword, requestId));
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(stringRequest, url);
        }
    }//method makeRequestToServer()

    private Map<String, String> getParams(String newPassword, String oldPassword, int requestId) {
        // Starts from the shared base parameters. Request 33 adds user id and token, and request
        // 20 adds user id, both passwords and token. Any other id, such as 35 or 36, sends only
        // the base set.
        HashMap<String, String> params = getBaseParams();
        switch (requestId) {
            case 33:
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("token", UserPrefs.getToken(mActivity));
                break;
            case 20:
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("newPassword", newPassword);
                params.put("oldPassword", oldPassword);
                params.put("token", UserPrefs.getToken(mActivity));
                break;


        }
        return params;
    } // end getParams()

    /**
     * Drops one trailing comma: 'a,b,' becomes 'a,b', 'a,,' becomes 'a,', and an empty string is
     * returned as is. A null argument throws NullPointerException at length().
     */
    public String method(String str) {
        if (str.length() > 0 && str.charAt(str.length() - 1) == ',') {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

}
