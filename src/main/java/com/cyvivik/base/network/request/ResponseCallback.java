package com.cyvivik.base.network.request;

import com.cyvivik.base.events.response.UpdateViewListener;

/**
 * Receives the result of an ApiRequest: the raw body or an error message, whether it succeeded,
 * and the request type.
 */
public interface ResponseCallback extends UpdateViewListener {
}
