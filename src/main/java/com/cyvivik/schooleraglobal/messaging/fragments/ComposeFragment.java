/*
 * Hosts the compose screen, where a radio group switches between a message composer and a doubt
 * composer child fragment. On view creation it reads the start mode from the "extra_compose_mode"
 * argument and shows the matching child through replaceChildFragment. For subject teachers the
 * doubt tab is relabelled "Notes". Both show methods check their radio first, pass this fragment's
 * own arguments on to the child, and set pendingSelect when reload is requested.
 */
package com.cyvivik.schooleraglobal.messaging.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

public class ComposeFragment extends MessageCountFragment {
    private RadioButton messageRadio, doubtRadio;
    private MODE mode;
    /**
     * Set only when a show method runs with reload true; nothing in this class clears it.
     */
    boolean pendingSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_compose, container, false);
        try {
            messageRadio = (RadioButton) rootView.findViewById(R.id.rdbtnMessage);
            doubtRadio = (RadioButton) rootView.findViewById(R.id.rdbtnDoubts);
            // Substring match, so any user type containing the subject-teacher value counts; a
            // missing session or login result throws and falls to the catch below.
            boolean isSubTeacher = UserSession.getInstance().getLoginResult().getUser_type()
                    .contains(UserType.SUBJECT_TEACHER.getUserType());
            if (isSubTeacher) {
                doubtRadio.setText("Notes");
            }
            RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.rdGrpTabs);
            radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this, isSubTeacher));
            // NOTES or a missing mode shows no child; a null arguments bundle throws and is
            // caught, leaving the screen without a child.
            mode = (MODE) getArguments().getSerializable("extra_compose_mode");
            if (mode == MODE.MESSAGE) {
                showMessages(false);
            } else if (mode == MODE.DOUBT) {
                showDoubts(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when setup above failed, and the header reads "Doubts" whatever the mode.
        mActivity.setHeaderName("Doubts");
        return rootView;
    }

    protected void showDoubts(boolean reload) {
        doubtRadio.setChecked(true);
        if (reload) {
            pendingSelect = true;
        }
        replaceChildFragment(new DoubtComposeFragment(), getArguments(), reload);
    }

    protected void showMessages(boolean reload) {
        messageRadio.setChecked(true);
        if (reload) {
            pendingSelect = true;
        }
        replaceChildFragment(new ComposeMessageFragment(), getArguments(), reload);
    }

    public Fragment getCurrentFragment() {
        return getChildFragmentManager().findFragmentById(R.id.frameFragment);
    }

    public enum MODE {
        MESSAGE, DOUBT, NOTES
    }
}
