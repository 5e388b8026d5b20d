package com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.constants.ApiConstants;
import com.cyvivik.base.network.ServerSetting;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.database.AssetsContentTable;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Downloads course assets and tests for offline use, into the app's download folder, and keeps
 * them in the assets table, where a download appears once the file server has named its file. A
 * download first asks the file server for the asset (its file URL, md5 and size), then fetches the
 * file with progress. Progress is read back through a cursor with
 * the columns of Android's DownloadManager.
 */
public class CyvivikDownloadManager {

	private static final int TIMEOUT_MILLIS = 30000;
	private static final String LEVEL_ASSET = "1";

	private static CyvivikDownloadManager instance;

	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final AtomicLong nextEnqueueId = new AtomicLong(1);
	/** Downloads not finished yet, by asset id. */
	private final Map<String, DownloadInfo> activeDownloads = new ConcurrentHashMap<>();
	/** Bytes so far and total bytes, by enqueue id. */
	private final Map<Long, long[]> progress = new ConcurrentHashMap<>();

	private CyvivikDownloadManager() {
	}

	public static synchronized CyvivikDownloadManager getInstance() {
		if (instance == null) {
			instance = new CyvivikDownloadManager();
		}
		return instance;
	}

	private static Context context() {
		return CyvivikApplication.getAppContext();
	}

	private static String userId() {
		return UserPrefs.getUserId(context());
	}

	/**
	 * Starts downloading the asset or test. params are the file server's request values; without
	 * them the asset is asked for by its id.
	 */
	public void enqueue(Activity activity, final DownloadInfo downloadInfo, Map<String, String> params) {
		if (activeDownloads.containsKey(downloadInfo.getAssetId())) {
			return;
		}
		final Map<String, String> request = new HashMap<>();
		if (params != null) {
			request.putAll(params);
		} else {
			request.put(ApiConstants.PARAM_ASSET_ID_FILE_DOWNLOAD, downloadInfo.getAssetId());
			request.put(ApiConstants.PARAM_LEVEL_FILE_DOWNLOAD, LEVEL_ASSET);
			request.put("userId", UserPrefs.getUserId(activity));
			request.put("result", "json");
		}
		downloadInfo.setDownloadStatus(DownloadInfo.STATUS_CONNECTING);
		downloadInfo.setEnqueueId(nextEnqueueId.getAndIncrement());
		progress.put(downloadInfo.getEnqueueId(), new long[] {0, -1});
		activeDownloads.put(downloadInfo.getAssetId(), downloadInfo);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				download(downloadInfo, request);
			}
		});
	}

	private void download(DownloadInfo info, Map<String, String> request) {
		try {
			JSONObject asset = new JSONObject(get(ApiConstants.URL_FILE_DOWNLOAD, request));
			if (!asset.optBoolean("status")) {
				fail(info, DownloadInfo.FAIL_REASON_ERROR_SERVER);
				return;
			}
			JSONObject file = asset.getJSONObject("result_data");
			info.setDownloadUrl(file.getString("url"));
			info.setMd5(file.optString("md5"));
			info.setSizeInBytes(file.optInt("size", -1));
			long[] counts = progress.get(info.getEnqueueId());
			if (counts != null) {
				counts[1] = info.getSizeInBytes();
			}
		} catch (Exception e) {
			e.printStackTrace();
			fail(info, DownloadInfo.FAIL_REASON_ERROR_SERVER);
			return;
		}

		File target = getDownloadedFile(info);
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = open(info.getDownloadUrl());
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				fail(info, DownloadManager.ERROR_UNHANDLED_HTTP_CODE);
				return;
			}
			long[] counts = progress.get(info.getEnqueueId());
			if (counts == null) {
				return;
			}
			if (connection.getContentLength() > 0) {
				counts[1] = connection.getContentLength();
			}
			info.setDownloadStatus(DownloadInfo.STATUS_IN_PROGRESS);
			save(info);
			target.getParentFile().mkdirs();
			in = connection.getInputStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				if (!activeDownloads.containsKey(info.getAssetId())) {
					// removed while downloading
					out.close();
					in.close();
					target.delete();
					return;
				}
				out.write(buffer, 0, count);
				counts[0] += count;
			}
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			closeQuietly(out);
			closeQuietly(in);
			target.delete();
			fail(info, DownloadManager.ERROR_HTTP_DATA_ERROR);
			return;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}

		long[] counts = progress.get(info.getEnqueueId());
		if (counts != null && counts[1] <= 0) {
			counts[1] = counts[0];
		}
		if (info.getSizeInBytes() <= 0) {
			info.setSizeInBytes((int) target.length());
		}
		info.setDownloadStatus(DownloadInfo.STATUS_SUCCSESSFUL);
		activeDownloads.remove(info.getAssetId());
		save(info);
		if (info.getDownloadType() == DownloadInfo.DOWNLOAD_TYPE_TEST) {
			new TestDataStore(context()).updateDownloadStatus(userId(), info.getAssetId(), "true");
		}
	}

	private void fail(DownloadInfo info, int reason) {
		info.failReason = reason;
		info.setDownloadStatus(DownloadInfo.STATUS_FAILED);
		activeDownloads.remove(info.getAssetId());
		progress.remove(info.getEnqueueId());
		save(info);
	}

	private static void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException ignored) {
		}
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.rewrite(url)).openConnection();
		connection.setConnectTimeout(TIMEOUT_MILLIS);
		connection.setReadTimeout(TIMEOUT_MILLIS);
		return connection;
	}

	private static String get(String url, Map<String, String> params) throws Exception {
		StringBuilder query = new StringBuilder(url);
		char separator = url.contains("?") ? '&' : '?';
		for (Map.Entry<String, String> param : params.entrySet()) {
			query.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			separator = '&';
		}
		HttpURLConnection connection = open(query.toString());
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				body.write(buffer, 0, count);
			}
			in.close();
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}

	private static void save(DownloadInfo info) {
		new AssetsContentTable(context()).addUpdateAssetsContent(userId(), info);
	}

	/**
	 * Where the file is kept: a test's package in the download folder, where the test screen
	 * unpacks it; an asset's file where the assets table reads it from.
	 */
	private static File getDownloadedFile(DownloadInfo info) {
		if (info.getDownloadType() == DownloadInfo.DOWNLOAD_TYPE_TEST) {
			return new File(info.getDownloadPathInExternalFilesDir().getPath());
		}
		return new File(UserPrefs.getBaseUrl(context()), info.getDownloadPathInExternalPublicDir());
	}

	/**
	 * The download of the asset or test, running or finished, or null when there is none.
	 */
	public DownloadInfo query(String assetId, int downloadType) {
		DownloadInfo active = activeDownloads.get(assetId);
		if (active != null) {
			return active.getDownloadType() == downloadType ? active : null;
		}
		for (DownloadInfo info : new AssetsContentTable(context())
				.getListOfAssetsDownloadInfoes(userId(), DownloadInfo.STATUS_SUCCSESSFUL)) {
			if (info.getAssetId() != null && info.getAssetId().equals(assetId)
					&& String.valueOf(downloadType).equals(info.getAssetType())) {
				info.setDownloadType(downloadType);
				return info;
			}
		}
		return null;
	}

	/**
	 * Cancels a running download or deletes a finished one, with its file.
	 */
	public void removeDownload(DownloadInfo downloadInfo) {
		DownloadInfo active = activeDownloads.remove(downloadInfo.getAssetId());
		if (active != null) {
			progress.remove(active.getEnqueueId());
			downloadInfo = active;
		} else {
			new File(downloadInfo.getDownloadUrl() == null ? "" : downloadInfo.getDownloadUrl()).delete();
		}
		new AssetsContentTable(context()).delete(userId(), downloadInfo);
	}

	/**
	 * Removes every download of the course, with the files.
	 */
	public void deleteCourseContent(String courseId) {
		AssetsContentTable table = new AssetsContentTable(context());
		for (DownloadInfo info : table.getListOfAssetsDownloadInfoesForCourse(userId(), courseId,
				DownloadInfo.STATUS_SUCCSESSFUL)) {
			new File(info.getDownloadUrl()).delete();
		}
		for (DownloadInfo info : new ArrayList<>(activeDownloads.values())) {
			if (courseId != null && courseId.equals(info.getCourseId())) {
				activeDownloads.remove(info.getAssetId());
			}
		}
		table.deleteForCourse(userId(), courseId);
	}

	/**
	 * Removes all of the user's downloads, with the files.
	 */
	public void DeleteAll() {
		AssetsContentTable table = new AssetsContentTable(context());
		for (DownloadInfo info : table.getListOfAssetsDownloadInfoes(userId(), DownloadInfo.STATUS_SUCCSESSFUL)) {
			new File(info.getDownloadUrl()).delete();
		}
		activeDownloads.clear();
		progress.clear();
		table.clear(userId());
	}

	/**
	 * Records that a downloaded asset was opened, for the consumption report.
	 */
	public void downloadedAssetViewed(DownloadInfo downloadInfo) {
		new AssetsContentTable(context()).insertAssetsAnalytic(userId(), downloadInfo.getAssetId(),
				downloadInfo.getCourseId());
	}

	/**
	 * Progress of a download as one row with DownloadManager's columns: status, reason, total
	 * size and bytes downloaded so far.
	 */
	public Cursor getDownloadStatusCursor(long enqueueId) {
		MatrixCursor cursor = new MatrixCursor(new String[] {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
				DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_TOTAL_SIZE_BYTES,
				DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR});
		long[] counts = progress.get(enqueueId);
		if (counts != null) {
			int status = counts[1] > 0 && counts[0] >= counts[1] ? DownloadManager.STATUS_SUCCESSFUL
					: DownloadManager.STATUS_RUNNING;
			cursor.addRow(new Object[] {enqueueId, status, 0, counts[1], counts[0]});
		}
		return cursor;
	}

	/**
	 * The user's downloads grouped by course and chapter: the finished ones, or those not finished.
	 * Running downloads carry their live status and progress.
	 */
	public ArrayList<CourseDownloadInfoEntry> getCourseDownloadingEntries(boolean isOnlyForDownloaded) {
		List<CourseDownloadInfoEntry> entries = new AssetsContentTable(context()).getListOfAssets(userId(),
				isOnlyForDownloaded ? DownloadInfo.STATUS_SUCCSESSFUL : DownloadInfo.STATUS_IN_PROGRESS);
		for (CourseDownloadInfoEntry entry : entries) {
			for (ChapterDownloadInfo chapter : entry.getChapterInfoList()) {
				for (DownloadInfo info : chapter.getDownloadInfos()) {
					DownloadInfo active = activeDownloads.get(info.getAssetId());
					if (active != null) {
						info.setDownloadStatus(active.getDownloadStatus());
						info.setEnqueueId(active.getEnqueueId());
					}
				}
			}
		}
		return new ArrayList<>(entries);
	}
}
