/*
 * Runs on the worker thread started by StatsUtils.loadDeviceIds. It fills StatsUtils.deviceId,
 * reusing the stored id or computing and storing a new one, and then fills
 * StatsUtils.advertisingId. An exception at any step skips the steps after it.
 */
package com.cyvivik.base.analytics;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;

final class DeviceIdLoader implements Runnable {

	final Context context;

	DeviceIdLoader(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		try {
			StatsUtils.deviceId = UserPrefs.getDeviceId(context);
			if (StringUtils.isBlank(StatsUtils.deviceId)) {
				StatsUtils.deviceId = StatsUtils.computeDeviceId(context);
				UserPrefs.setGeneratedDeviceId(context, StatsUtils.deviceId);
			}
			Log.d("StatsUtils", "gen_device_id :"+StatsUtils.deviceId);
			// getAdvertisingIdInfo blocks, and the library rejects calls to it from the main
			// thread. If it fails, advertisingId stays unset and getAdvertisingId returns "NA".
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient
					.getAdvertisingIdInfo(context);
			StatsUtils.advertisingId = adInfo.getId();
		} catch (Exception e) {
			Log.e("StatsUtils", "error:" + e.getMessage());
			ErrorLogger.logException(e);
		}
	}

}
