/*
 * Parsed feedback reply; its status and message come from BaseResponse.
 */
package com.cyvivik.schooleraglobal.help.models;

import com.cyvivik.base.models.BaseResponse;

public class FeedBackResponse extends BaseResponse
{
	public FeedBackResponse()
	{
	}

}
