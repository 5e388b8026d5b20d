/*
 * Reopens the sync block by setting the receiver's shared static flag back to true when run.
 */
package com.cyvivik.schooleraglobal.taketest.recievers;

class ResetSyncFlagTask implements Runnable {
    final NetworkStateChangeReceiver receiver;

    ResetSyncFlagTask(NetworkStateChangeReceiver receiver) {
        this.receiver = receiver;
    }

    @Override public void run() {
        NetworkStateChangeReceiver.syncAllowed = true;
    }
}
