/*
 * Adds nothing to BaseResponse; it only gives that base type its own name.
 */
package com.cyvivik.schooleraglobal.search.models;

import com.cyvivik.base.models.BaseResponse;

public class SearchLandingResponseModel extends BaseResponse {
}
