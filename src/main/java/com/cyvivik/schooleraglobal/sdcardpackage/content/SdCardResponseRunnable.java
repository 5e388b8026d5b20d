/*
 * Runs on the UI thread once SdCardContentRunnable finishes, passing its response to that
 * runnable's responseCallback; a null or blank response is replaced by a fixed "Content is not
 * available" JSON message.
 */
package com.cyvivik.schooleraglobal.sdcardpackage.content;

import com.cyvivik.base.utils.StringUtils;

class SdCardResponseRunnable implements Runnable {
    final SdCardContentRunnable outer;
    final String response;

    SdCardResponseRunnable(SdCardContentRunnable outer, String response) {
        this.outer = outer;
        this.response = response;
    }

    @Override
    public void run() {
        if (StringUtils.isBlank(response))
            outer.responseCallback
                    .onResponse("{\"status\":false,\"message\": \"Content is not available.\"}");
        else
            outer.responseCallback.onResponse(response);
    }
}
