/*
 * Checked exception that carries only a message string.
 */
package com.cyvivik.pdfview;

public class ApplicationException extends Exception
{
	private static final long serialVersionUID = 3168318522532680977L;

	public ApplicationException(String message)
	{
		super(message);
	}
}
