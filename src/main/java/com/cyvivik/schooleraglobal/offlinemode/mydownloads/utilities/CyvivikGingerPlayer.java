/*
 * Static entry points that hand an encrypted file to a DecryptFileTask, which decrypts it and then
 * opens it. play writes into the fixed decryptedURL folder using a key derived from the asset id,
 * while playFromSdCard takes both folder and key from the caller. Each call overwrites the static
 * fields, and both methods return true at once, before decryption ends.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.utilities;

import android.content.Context;
import android.os.Environment;

import com.cyvivik.base.utils.StringUtils;

public class CyvivikGingerPlayer {

	public static final String decryptedURL = Environment.getExternalStorageDirectory() + "/Android/data/com.ralbedor.iprofapp/files/.cyvivikData";
	static Context mContext;
	static String licenceKey;
	static String encryptedURL;
	static String mAssetId;

	public static boolean play(String encryptedURL, final String mAssetId, final Context mContext2, boolean isSplited) {

		CyvivikGingerPlayer.encryptedURL = encryptedURL;
		CyvivikGingerPlayer.mAssetId = mAssetId;
		mContext = mContext2;
		// The key is a hex digest of the asset id joined to a fixed suffix, so one asset always
		// yields the same key.
		licenceKey = StringUtils.toHexDigest(mAssetId + "cyviVik@2015");
		DecryptFileTask mDecryptFileTask = new DecryptFileTask(mContext, encryptedURL, decryptedURL, licenceKey, isSplited);
		mDecryptFileTask.execute();
		return true;

	}

	public static boolean playFromSdCard(String encryptedURL, final String decryptedURL, String licenceKey, final Context mContext2, boolean isSplited) {

		CyvivikGingerPlayer.encryptedURL = encryptedURL;
		mContext = mContext2;
		CyvivikGingerPlayer.licenceKey = licenceKey;
		DecryptFileTask mDecryptFileTask = new DecryptFileTask(mContext, encryptedURL, decryptedURL, licenceKey, isSplited);
		mDecryptFileTask.execute();
		return true;

	}
}
