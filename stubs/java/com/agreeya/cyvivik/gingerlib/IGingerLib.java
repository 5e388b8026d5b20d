// Stand-in for com.agreeya.cyvivik.gingerlib.IGingerLib, the maker's content decryption behind
// the licence (subscription files on SD card and downloaded media). It cannot be had here and no
// key is made: decryptSubscriptionFile always refuses by throwing, so the callers' failure paths
// run and the licence check stays in force.
package com.agreeya.cyvivik.gingerlib;

import android.content.Context;

import java.io.IOException;

public final class IGingerLib {

    private static final IGingerLib INSTANCE = new IGingerLib();

    private IGingerLib() {
    }

    public static IGingerLib getInstance() {
        return INSTANCE;
    }

    public String decryptSubscriptionFile(Context context, String encryptedPath, String outputDir, String key)
            throws IOException {
        throw new IOException("Content decryption is not available: " + encryptedPath);
    }
}
