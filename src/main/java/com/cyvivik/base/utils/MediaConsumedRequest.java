/*
 * Package-private response listener for the media-consumed POST; it adds nothing and passes the
 * activity, view callback and request code straight to StringResponseListener.
 */
package com.cyvivik.base.utils;

import android.app.Activity;

import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;

final class MediaConsumedRequest extends StringResponseListener {
    MediaConsumedRequest(Activity activity, UpdateViewListener viewListener, int requestCode) {
        super(activity, viewListener, requestCode);
    }

}
