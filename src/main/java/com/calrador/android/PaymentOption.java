package com.calrador.android;

/**
 * One entry of the options drawer: its label, the option code sent as extraData and its icon.
 */
class PaymentOption {
	final String title;
	final String code;
	final int iconRes;

	PaymentOption(String title, String code, int iconRes) {
		this.title = title;
		this.code = code;
		this.iconRes = iconRes;
	}
}
