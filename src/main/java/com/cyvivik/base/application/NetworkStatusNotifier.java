/*
 * Runnable that, when run, posts whether the network is currently available to the shared
 * EventBus, using the application as context.
 */
package com.cyvivik.base.application;

import com.cyvivik.base.events.EventBus;
import com.cyvivik.base.utils.NetworkUtils;

class NetworkStatusNotifier implements Runnable {

    final CyvivikApplication application;

    NetworkStatusNotifier(CyvivikApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        EventBus.getInstance().postEvent(NetworkUtils.isNetworkAvailable(application));
    }
}
