package com.cyvivik.schooleraglobal.search.models;

import com.cyvivik.base.model.BaseResponse;

/**
 * Adds no fields, so only the fields from BaseResponse are read.
 */
public class DltSavedUserSearchModel  extends BaseResponse {
}
