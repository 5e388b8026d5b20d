/*
 * Timer task that posts the given runnable to a Handler, so the page change runs on that Handler's
 * thread rather than the timer thread.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.os.Handler;

import java.util.TimerTask;

class TakeThroughAutoScrollTask extends TimerTask {
    final Handler handler;
    final Runnable runnable;
    final TakeThroughActivity activity;

    TakeThroughAutoScrollTask(TakeThroughActivity owner, Handler handler, Runnable runnable) {
        this.activity = owner;
        this.handler = handler;
        this.runnable = runnable;
    }

    // lingers on the first page before scrolling on
    @Override
    public void run() {
        if (this.activity.currentPage == 0) {
            try {
                // This blocks the thread running the task for 5000 ms before the post; an
                // interruption only cuts the wait short.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        this.handler.post(this.runnable);
    }
}
