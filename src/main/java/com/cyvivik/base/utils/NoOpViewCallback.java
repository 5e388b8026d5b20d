/*
 * View callback that discards every response; playMedia uses it for its consumption record.
 */
package com.cyvivik.base.utils;

import com.cyvivik.base.events.response.UpdateViewListener;

final class NoOpViewCallback implements UpdateViewListener {
    @Override
    public void updateView(String response, boolean isSucceeded, int requestCode) {
        //do nothing
    }

}
