/*
 * Collects the old, new and confirm passwords, checks them, and hands the two trimmed passwords to
 * a DialogClickListener in a Bundle. The listener comes from the host activity in onCreate when
 * that activity implements the interface, or from setCallBackListener; whichever assignment runs
 * later is the one used. Save runs validation, and only when every check passes does it build the
 * Bundle, call the listener with dialog id 15 and clear all three fields. Holding an eye icon
 * shows its field as plain text until the finger is lifted.
 */
package com.cyvivik.schooleraglobal.setting.dialogs;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DialogClickListener;
import com.ralbedor.iprofapp.R;

public class ChangePasswordDialogFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener {
    private DialogClickListener monDialogClickListener;
    private EditText mEdtOldPassword, mEdtConfirmPassword, mEdtNewPassword;
    /**
     * Request code sent with every saved Bundle; the listener in AccountSettingFragment ignores it
     * and reads only the Bundle keys.
     */
    private int mDialogId = 15;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment given a listener before it is attached reaches this line afterwards, so a
        // host activity that implements DialogClickListener replaces the listener set earlier.
        if (getActivity() instanceof DialogClickListener) {
            monDialogClickListener = (DialogClickListener) getActivity();
        }
    }

    public void setCallBackListener(DialogClickListener dialogClickListener) {
        this.monDialogClickListener = dialogClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reported on every resume, not only on first display.
        StatsUtils.trackScreen("settings_change password");
    }

    /**
     * Creates the fragment's view hierarchy.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment.
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return a view for the fragment UI.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_password_dialog, container, false);
        // Wiring failures are printed and swallowed; the inflated view is returned either way.
        try {
            view.findViewById(R.id.txvSaveBtn).setOnClickListener(this);
            view.findViewById(R.id.txvCancelBtn).setOnClickListener(this);
            view.findViewById(R.id.img_show_password).setOnTouchListener(this);
            view.findViewById(R.id.img_show_confirm_password).setOnTouchListener(this);
            view.findViewById(R.id.img_show_new_password).setOnTouchListener(this);
            mEdtOldPassword = (EditText) view.findViewById(R.id.edt_old_password);
            mEdtConfirmPassword = (EditText) view.findViewById(R.id.edt_confirm_password);
            mEdtNewPassword = (EditText) view.findViewById(R.id.edt_new_password);
            FontUtils.applyFont(getActivity(), view);
            FontUtils.applyFont(getActivity(), view.findViewById(R.id.txv_title));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    // ================================================================================
    // View.OnClickListener Interface Methods
    // ================================================================================

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Exceptions from either button, such as getActivity returning null once the fragment is
        // detached, are printed and ignored.
        try {
            // Cancel closes the form and returns to the settings it was opened from.
            switch (v.getId()) {
                case R.id.txvSaveBtn:
                    performOnClick();
                    break;
                case R.id.txvCancelBtn:
                    getActivity().getSupportFragmentManager().popBackStack();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } // end try-catch()

    } // end method: onClick

    private void performOnClick() {
        try {
            // Nothing is sent and no field is cleared unless every check passes; a failing check
            // has already shown its own message.
            if (isValidateFields()) {
                Bundle args = new Bundle();
                // Validation checks the trimmed text, so leading and trailing spaces do not count
                // toward the 6-character minimum. They are also removed here, before sending.
                String oldPassword = mEdtOldPassword.getText().toString().trim();
                // These key names are what the listener reads back: extra_new_password for the new
                // password and extra_password for the old one.
                args.putString("extra_new_password", "" + mEdtNewPassword.getText().toString().trim());
                args.putString("extra_password", "" + oldPassword);
                monDialogClickListener.onDialogClickEvent(mDialogId, args);
                // Fields are cleared only after the listener returns normally; if it throws, the
                // catch below leaves the entered text in place.
                mEdtConfirmPassword.setText("");
                mEdtNewPassword.setText("");
                mEdtOldPassword.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            // Each eye icon controls one field: ACTION_DOWN sets plain TYPE_CLASS_TEXT so the text
            // shows, and ACTION_UP restores the masked password variation. Other actions, such as
            // moves, leave the type as it is.
            switch (view.getId()) {
                case R.id.img_show_password:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mEdtOldPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        case MotionEvent.ACTION_UP:
                            mEdtOldPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            break;
                        default:
                            break;
                    }
                    break;
                case R.id.img_show_new_password:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mEdtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        case MotionEvent.ACTION_UP:
                            mEdtNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            break;
                    }
                    break;
                case R.id.img_show_confirm_password:
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            mEdtConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        case MotionEvent.ACTION_UP:
                            mEdtConfirmPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            break;
                        default:
                            break;
                    }
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true consumes the touch, so the icon keeps receiving the rest of the gesture,
        // including the ACTION_UP that masks the field again.
        return true;
    }

    /**
     * Is validate fields
     *
     * @return true if all fields are valid.
     */
    private boolean isValidateFields() {
        // Checks run in a fixed order and stop at the first failure, each showing one message.
        // Old, new and confirm are each checked for blank and then for length; after that, new
        // must equal confirm and must differ from old.
        boolean isValid = false;
        if (StringUtils.isBlank(mEdtOldPassword.getText().toString())) {
            MessageUtils.showMessage(getActivity(), "Please enter old password.");
        } else if (mEdtOldPassword.getText().toString().trim().length() < 6) {
            MessageUtils.showMessage(getActivity(), "Password should be at least 6 characters.");
            mEdtOldPassword.setText("");
            mEdtOldPassword.requestFocus();
        } else if (StringUtils.isBlank(mEdtNewPassword.getText().toString())) {
            MessageUtils.showMessage(getActivity(), "Please enter new password.");
        } else if (mEdtNewPassword.getText().toString().trim().length() < 6) {
            MessageUtils.showMessage(getActivity(), "Password should be at least 6 characters.");
            mEdtNewPassword.setText("");
            mEdtNewPassword.requestFocus();
        } else if (StringUtils.isBlank(mEdtConfirmPassword.getText().toString())) {
            MessageUtils.showMessage(getActivity(), "Please enter confirm password.");
        } else if (mEdtConfirmPassword.getText().toString().trim().length() < 6) {
            MessageUtils.showMessage(getActivity(), "Password should be at least 6 characters.");
            mEdtConfirmPassword.setText("");
            mEdtConfirmPassword.requestFocus();
        } else if (!mEdtNewPassword.getText().toString().trim().equals(mEdtConfirmPassword.getText().toString().trim())) {
            MessageUtils.showMessage(getActivity(), "Passwords do not match.");
            mEdtNewPassword.requestFocus();
        } else if (mEdtNewPassword.getText().toString().trim().equals(mEdtOldPassword.getText().toString().trim())) {
            MessageUtils.showMessage(getActivity(), "NEW password should be different than the OLD password.");
            mEdtNewPassword.requestFocus();
        } else {
            isValid = true;
        }

        return isValid;
    }

} // end class: ChangePasswordDialogFragment
