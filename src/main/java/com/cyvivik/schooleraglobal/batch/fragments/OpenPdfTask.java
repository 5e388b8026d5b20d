/*
 * Runnable that opens a PDF file in OpenFileActivity. Before launching, it deletes every file in a
 * fixed database folder. Any failure there is swallowed, so the launch still happens. That
 * includes the NullPointerException thrown when File.list returns null because the folder is
 * absent. The intent carries the file URI with the PDF MIME type and the split flag.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cyvivik.pdfview.OpenFileActivity;

import java.io.File;

final class OpenPdfTask implements Runnable {
    final File file;
    final Activity activity;
    final Boolean split;

    OpenPdfTask(File pdfFile, Activity activity, Boolean status) {
        file = pdfFile;
        this.activity = activity;
        this.split = status;
    }

    @Override
    public void run() {
        try {
            File internalFolder;
            String[] files;
            internalFolder = new File("/data/data/cx.hell.android.pdfview/databases");
            files = internalFolder.list();
            for (String fileName : files) {
                new File(internalFolder.getPath(), fileName).delete();
            }
        } catch (Exception e) {
        }
        System.gc();

        Intent intent = new Intent();
        intent.setDataAndType(Uri.fromFile(file), "application/pdf");
        intent.setClass(activity, OpenFileActivity.class);
        intent.setAction("android.8intent.action.VIEW");
        // The receiving activity must read this exact key, status_spilt, to get the split flag.
        intent.putExtra("status_spilt", split);
        activity.startActivity(intent);
    }
}
