/*
 * Posted to the UI thread by NotifyTask; asks the task's adapter to redraw its rows.
 */
package com.cyvivik.schooleraglobal.batch.adapters;

class NotifyRunnable implements Runnable {

    final NotifyTask task;

    NotifyRunnable(NotifyTask task) {
        this.task = task;
    }

    public void run() {
        task.adapter.notifyDataSetChanged();
    }
}
