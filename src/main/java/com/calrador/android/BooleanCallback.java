/*
 * Callback through which BankMappingTask reports whether fetching and parsing succeeded.
 */
package com.calrador.android;

public interface BooleanCallback {
	public void onResult(boolean b);
}
