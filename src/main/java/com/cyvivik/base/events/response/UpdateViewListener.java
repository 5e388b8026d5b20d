/*
 * Callback that receives raw response text, a success flag and the request type.
 */
package com.cyvivik.base.events.response;

public interface UpdateViewListener{
	public void updateView(String response, boolean isSuccess, int reqType);
}
