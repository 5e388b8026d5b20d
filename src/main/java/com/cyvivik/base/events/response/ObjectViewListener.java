/*
 * Callback that receives a response object, a success flag and its request type.
 */
package com.cyvivik.base.events.response;

import com.cyvivik.base.models.BaseResponse;

public interface ObjectViewListener<T extends BaseResponse> {

    public <T extends BaseResponse> void updateObjectView(T response, boolean isSuccess, int reqType);

}
