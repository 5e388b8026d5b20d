/*
 * Callback through which OtpFragment hands its OTP flow's result code and data to its host.
 */
package com.calrador.android;

import android.content.Intent;

public interface FragmentResultListener {

	void onFragmentResult(int resultCode, Intent data);
}
