/*
 * Extracts the archive at zipPath into outputDir, then has the fragment load the offline test;
 * loading starts only after unzip returns, since both run in sequence on the thread that calls
 * run.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import com.cyvivik.schooleraglobal.taketest.storage.Unzipper;

class UnzipRunnable implements Runnable {
    final TakeTestFragment fragment;
    final String zipPath;
    final String outputDir;

    UnzipRunnable(TakeTestFragment thisFragment, String logPath, String destPath) {
        fragment = thisFragment;
        zipPath = logPath;
        outputDir = destPath;
    }

    @Override
    public void run() {
        Unzipper unzipper = new Unzipper(zipPath, outputDir);
        unzipper.unzip();
        fragment.loadOfflineTest();
    }
}
