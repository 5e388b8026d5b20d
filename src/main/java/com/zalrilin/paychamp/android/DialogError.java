/*
 * Checked Throwable recording a message, an error code and the URL that failed. Its getters are
 * package-private.
 */
package com.zalrilin.paychamp.android;

public class DialogError extends Throwable
{
	private static final long serialVersionUID = 1L;

	private int mErrorCode;

	private String mFailingUrl;

	public DialogError(String message, int errorCode, String failingUrl)
	{
		super(message);
		this.mErrorCode = errorCode;
		this.mFailingUrl = failingUrl;
	}

	int getErrorCode()
	{
		return this.mErrorCode;
	}

	String getFailingUrl()
	{
		return this.mFailingUrl;
	}
}
