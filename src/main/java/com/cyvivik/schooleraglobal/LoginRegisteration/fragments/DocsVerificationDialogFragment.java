/*
 * Shows a frameless, top-aligned dialog on a transparent window whose start-here text opens the
 * tutor screen. It also handles network responses by request code. For code 8 it closes the host
 * activity's progress dialog, parses the JSON into a login model, and then either shows the
 * server's message or stores the result in the user session and preferences before opening the
 * main screen. The host activity must be a BaseActivity for that response path to work.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.ralbedor.iprofapp.R;

public class DocsVerificationDialogFragment extends DialogFragment implements OnClickListener, UpdateViewListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_FRAME with the Holo Light theme leaves drawing the whole dialog to the inflated
        // layout.
        int style = DialogFragment.STYLE_NO_FRAME;
        int theme = android.R.style.Theme_Holo_Light;
        setStyle(style, theme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Assumes the fragment is shown as a dialog so getDialog() returns one; the transparent
        // background and top gravity let the layout's own shape sit at the top of the screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().getWindow().getAttributes().gravity = Gravity.TOP;

        View view = inflater.inflate(R.layout.dialog_docs_verification, container, false);

        View text = view.findViewById(R.id.txv_starthere);
        text.setOnClickListener(this);

        return view;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txv_starthere:
                // Starts the tutor screen without dismissing this dialog.
                startActivity(new Intent(getActivity(), TutorBaseActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void updateView(String result, boolean status, int requestCode) {
        switch (requestCode) {
            // user details response
            case 8:
                // Any failure in this block lands in the catch below, for example a host that is
                // not a BaseActivity, a body that cannot be parsed, or a missing result_data.
                try {

                    ((BaseActivity) getActivity()).removeProgressDialog();
                    // A false status means the request itself failed and result holds the text
                    // shown to the user; a true status means result is the JSON body.
                    if (!status) {
                        MessageUtils.showMessage(getActivity(), result);
                    } else {
                        Gson gson = new Gson();
                        LoginResponseModel model = gson.fromJson(result, LoginResponseModel.class);
                        // A body that parses but carries a false status is a refusal from the
                        // server, so its message is shown instead of continuing.
                        if (!model.isStatus()) {
                            MessageUtils.showMessage(getActivity(), model.getMessage());
                        } else {
                            // The session is filled and the user type saved before
                            // MainActivity starts, so the next screen can read both.
                            UserSession.getInstance().setLoginResult(model.getResult_data());
                            String user_type = model.getResult_data().getUser_type();
                            UserPrefs.setUserType(getActivity(), user_type);
                            Intent i = new Intent(getActivity(), MainActivity.class);
                            startActivity(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fragment may already be detached when the response arrives, so the
                    // fallback message is skipped when there is no activity.
                    if (getActivity() != null) {
                        MessageUtils.showMessage(getActivity(), "Unable to load user details. Please try again.");
                    }
                }
                break;

            default:
                break;
        }
    }
}
