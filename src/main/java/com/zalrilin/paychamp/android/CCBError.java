/*
 * Unchecked exception carrying an optional error type and integer code. The message-only
 * constructor leaves the code at 0 and the type null.
 */
package com.zalrilin.paychamp.android;

public class CCBError extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private int mErrorCode = 0;

	private String mErrorType;

	public CCBError(String message)
	{
		super(message);
	}

	public CCBError(String message, String errorType, int errorCode)
	{
		super(message);
		this.mErrorType = errorType;
		this.mErrorCode = errorCode;
	}

	public int getErrorCode()
	{
		return this.mErrorCode;
	}

	public String getErrorType()
	{
		return this.mErrorType;
	}
}
