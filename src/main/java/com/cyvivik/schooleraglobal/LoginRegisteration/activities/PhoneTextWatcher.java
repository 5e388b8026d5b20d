package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

/**
 * Puts the phone field back to its normal look while the user edits it, once
 * shouldExecuteOnResume allows it.
 */
class PhoneTextWatcher extends OtpTextWatcher {

    PhoneTextWatcher(OtpVerifyActivity owner) {
        super(owner, owner.mEdtPhone);
    }
}
