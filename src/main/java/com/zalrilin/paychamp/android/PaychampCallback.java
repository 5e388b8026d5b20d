package com.zalrilin.paychamp.android;

import com.zalrilin.paychamp.util.TransactionResponse;

/**
 * Outcome of a PayChamp payment page: the transaction result, a result that could not be read,
 * a page that failed to load, or the user closing the page.
 */
public interface PaychampCallback {

	void onComplete(TransactionResponse result);

	void onCCBError(CCBError e);

	void onError(DialogError e);

	void onCancel();
}
