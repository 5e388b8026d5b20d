package com.cyvivik.schooleraglobal.taketest.storage;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Unzipper {
    private String zipPath;
    private String outputDir;

    public Unzipper(String zipPath, String outputPath) {
        this.zipPath = zipPath;
        this.outputDir = outputPath;
        // Creates the output directory up front, so top-level file entries have somewhere to go.
        ensureDirectory("");
    }

    /**
     * Entry names are joined to outputDir by plain concatenation, so outputDir needs a trailing
     * separator. Any exception stops the extraction at the current entry.
     */
    public void unzip() {
        try {
            FileInputStream input = new FileInputStream(zipPath);
            ZipInputStream zipInputStream = new ZipInputStream(input);
            ZipEntry entry = null;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                Log.v("Decompress", "Unzipping " + entry.getName());

                // Entries with a ".." segment are skipped, so nothing is written above outputDir.
                if (!staysInOutputDir(entry.getName())) {
                    Log.w("Decompress", "Skipping entry outside output directory: " + entry.getName());
                    zipInputStream.closeEntry();
                } else if (entry.isDirectory()) {
                    ensureDirectory(entry.getName());
                } else {
                    FileOutputStream output = new FileOutputStream(outputDir + entry.getName());
                    int temp = 0;
                    while ((temp = zipInputStream.read()) != -1) {
                        output.write(temp);
                    }

                    zipInputStream.closeEntry();
                    output.close();
                }
            }
            zipInputStream.close();
            // delete zip file after unzipping
            new File(zipPath).delete();
        } catch (Exception e) {
            // If anything fails, the delete above is skipped and the zip file is left in place.
            Log.e("Decompress", "unzip", e);
        }

    }

    private boolean staysInOutputDir(String entryName) {
        // Splits on both forward and back slashes.
        for (String part : entryName.split("[/\\\\]")) {
            if ("..".equals(part)) {
                return false;
            }
        }
        return true;
    }

    private void ensureDirectory(String dirPath) {
        File dir = new File(outputDir + dirPath);
        if (!dir.isDirectory()) {
            dir.mkdirs();
        }
    }
}
