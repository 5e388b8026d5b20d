/*
 * Implemented by the host activity so WalletRequestFragment can hand each next screen over as an
 * intent.
 */
package com.calrador.android;

import android.content.Intent;

public interface WalletFlowListener {

	void otpLogin(Intent intent2);

	void proceedToNext(Intent intent);

	void case3Login(Intent loginIntent);

	void case4Login(Intent loginIntent);
}
