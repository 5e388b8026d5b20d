/*
 * Describes one downloadable item and its state. It reads live size and progress for that item
 * from the Android DownloadManager through CyvivikDownloadManager, using the stored enqueue id.
 * Callers fill the fields through the setters, and the status, fail reason and progress are then
 * turned into display strings. The value -1 in enqueueId, failReason, sizeInBytes and downloadType
 * marks a value not yet known. Local file names are built from the asset id plus the extension
 * taken from the download URL, and equality and hashing use the asset id alone.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.base.utils.StringUtils;

import java.io.File;
import java.math.BigInteger;

public class DownloadInfo
{
	public static final  int STATUS_NOT_STARTED        = 100;
	public static final  int STATUS_CONNECTING         = 101;
	public static final  int STATUS_IN_PROGRESS          = 102;
	public static final  int STATUS_SUCCSESSFUL          = 103;
	public static final  int STATUS_FAILED             = 104;
	public static final  int FAIL_REASON_ERROR_SERVER  = 10001;
	public static final  int DOWNLOAD_TYPE_ASSET       = 153;
	public static final  int DOWNLOAD_TYPE_TEST		   = 155;
	public static final  String DOWNLOAD_FOLDER          = "cyvivik_assets";

	/**
	 * Holds one of the STATUS_ constants. The full constructor sets it to STATUS_NOT_STARTED,
	 * while the no-argument constructor leaves it at 0, which getDownloadProgressString sends to
	 * its default branch.
	 */
	int downloadStatus;
	long enqueueId = -1;
	int  failReason = -1;
	int sizeInBytes = -1;
	/**
	 * Cached formatted size; once it is non-blank, getDownloadSize returns it without querying
	 * again.
	 */
	String downloadedSizeString;
	String assetName, assetId, chapterName, courseName, courseId, chapterId, assetType, md5;
	String downloadUrl;
	int downloadType = -1;

	public void setDownloadedSize(String downloadedSizeString)
	{
		this.downloadedSizeString = downloadedSizeString;
	}

	public void setMd5(String md5)
	{
		this.md5 = md5;
	}

	public void setSizeInBytes(int sizeInBytes)
	{
		this.sizeInBytes = sizeInBytes;
	}

	public int getSizeInBytes()
	{
		return sizeInBytes;
	}

	public String getMd5()
	{
		return md5;
	}

	public String getAssetType()
	{
		return assetType;
	}

	public void setAssetType(String assetType)
	{
		this.assetType = assetType;
	}

	public void setSilent(boolean silent)
	{
		isSilent = silent;
	}

	public void setEnqueueId(long enqueueId)
	{
		this.enqueueId = enqueueId;
	}

	public void setChapterName(String chapterName)
	{
		this.chapterName = chapterName;
	}

	public void setChapterId(String chapterId)
	{
		this.chapterId = chapterId;
	}

	public void setCourseId(String courseId)
	{
		this.courseId = courseId;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}

	public void setAssetName(String assetName)
	{
		this.assetName = assetName;
	}

	public void setDownloadStatus(int downloadStatus)
	{
		this.downloadStatus = downloadStatus;
	}

	boolean isSilent = false;

	public void setAssetId(String assetId)
	{
		this.assetId = assetId;
	}

	public void setDownloadUrl(String downloadUrl)
	{
		this.downloadUrl = downloadUrl;
	}

	public DownloadInfo()
	{

	}

	/**
	 * Test downloads carry no chapter or course.
	 */
	public DownloadInfo(String assetId, String assetName)
	{
		this(assetId, assetName, null, null, null, null, DOWNLOAD_TYPE_TEST);
	}


	public DownloadInfo(String assetId, String assetName, String chapterId, String chapterName, String courseId, String courseName, int downloadType)
	{
		this.assetId = assetId;
		this.assetName = assetName;
		this.chapterName = chapterName;
		this.chapterId = chapterId;
		this.courseId = courseId;
		this.courseName = courseName;
		this.downloadStatus = STATUS_NOT_STARTED;
		this.downloadType = downloadType;
	}

	public int getDownloadType()
	{
		return downloadType;
	}

	public String getDownloadProgressString()
	{
		String progress;
		switch (downloadStatus)
		{
			case STATUS_NOT_STARTED:
				progress = "Not started";
				break;
			case STATUS_CONNECTING:
				progress = "Connecting...";
				break;
			case STATUS_IN_PROGRESS:
				// Both calls may query the download manager when an enqueue id is set.
				progress = getDownloadProgress() + "% of " + getDownloadSize();
				break;
			case STATUS_SUCCSESSFUL:
				progress = "";
				break;
			case STATUS_FAILED:
				progress = "Failed :" + getFailReason();
				break;
			default:
				progress = "connecting...";

		}
		return progress;
	}

	/**
	 * Maps the Android DownloadManager ERROR_ codes plus FAIL_REASON_ERROR_SERVER to labels; the
	 * unset value -1 and any other code fall to ERROR_UNKNOWN.
	 */
	private String getFailReason()
	{
		String reason;
		switch (failReason)
		{
			case DownloadManager.ERROR_CANNOT_RESUME:
				reason = "ERROR_CANNOT_RESUME";
				break;
			case DownloadManager.ERROR_DEVICE_NOT_FOUND:
				reason = "ERROR_DEVICE_NOT_FOUND";
				break;
			case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
				reason = "ERROR_FILE_ALREADY_EXISTS";
				break;
			case DownloadManager.ERROR_FILE_ERROR:
				reason = "ERROR_FILE_ERROR";
				break;
			case DownloadManager.ERROR_HTTP_DATA_ERROR:
				reason = "ERROR_HTTP_DATA_ERROR";
				break;
			case DownloadManager.ERROR_INSUFFICIENT_SPACE:
				reason = "ERROR_INSUFFICIENT_SPACE";
				break;
			case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
				reason = "ERROR_TOO_MANY_REDIRECTS";
				break;
			case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
				reason = "ERROR_UNHANDLED_HTTP_CODE";
				break;
			case DownloadManager.ERROR_UNKNOWN:
				reason = "ERROR_UNKNOWN";
				break;
			case FAIL_REASON_ERROR_SERVER:
				reason = "SERVER_ERROR";
				break;
			default:
				reason = "ERROR_UNKNOWN";


		}
		return reason;
	}

	public boolean isSilent()
	{
		return isSilent;
	}

	public long getEnqueueId()
	{
		return enqueueId;
	}

	public String getChapterName()
	{
		return chapterName;
	}

	public String getChapterId()
	{
		return chapterId;
	}

	public String getCourseId()
	{
		return courseId;
	}

	public String getCourseName()
	{
		return courseName;
	}

	public String getAssetName()
	{
		return assetName;
	}

	public String getAssetId()
	{
		return assetId;
	}

	public String getDownloadUrl()
	{
		return downloadUrl;
	}

	public int getDownloadStatus()
	{
		return downloadStatus;
	}

	/**
	 * Returns only a file name, not a full path, e.g. asset id A1 with a URL ending in notes.pdf
	 * gives A1.pdf.
	 */
	public String getDownloadPathInExternalPublicDir()
	{
		if (downloadUrl == null)
		{
			return "";
		}
		String downloadExtension = MimeTypeMap.getFileExtensionFromUrl(downloadUrl);
		return assetId + "." + downloadExtension;
	}

	public Uri getDownloadPathInExternalFilesDir()
	{
		if (downloadUrl == null)
		{
			return null;
		}
		String downloadExtension = MimeTypeMap.getFileExtensionFromUrl(downloadUrl);
		// Same name as above, placed under the directory stored in user preferences.
		String downloadPath = UserPrefs.getDownloadDirectory(CyvivikApplication.getAppContext()) + "/" + assetId + "." + downloadExtension;
		return Uri.fromFile(new File(downloadPath));
	}

	/**
	 * Resolves the size in order: the cached string, then the stored byte count, then the download
	 * manager's total for the enqueue id; each formatted result is cached in downloadedSizeString.
	 */
	public String getDownloadSize()
	{
		if (!StringUtils.isBlank(downloadedSizeString))
		{
			return downloadedSizeString;
		}
		// Without a positive stored size or an enqueue id, there is no size to show.
		if (sizeInBytes <= 0 && enqueueId == -1)
		{
			return "";
		}
		if (sizeInBytes > 0)
		{
			downloadedSizeString = StorageUtils.formatSize(new BigInteger(sizeInBytes + ""));
		}
		// Without an enqueue id, the formatted size cached above is returned.
		if (enqueueId == -1)
		{
		return downloadedSizeString;
		}
		Cursor cursor = CyvivikDownloadManager.getInstance().getDownloadStatusCursor(enqueueId);
		cursor.moveToFirst();

		try
		{
			// If this read throws, sizeInBytes keeps its stored value; the download manager
			// reports -1 while the total is unknown, which leads to an empty string below.
			sizeInBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		cursor.close();
		if (sizeInBytes == -1)
		{
			return "";
		}
		downloadedSizeString = StorageUtils.formatSize(new BigInteger(sizeInBytes + ""));
		return downloadedSizeString;
	}

	/**
	 * Reports 0 when nothing is enqueued or when the lookup throws.
	 */
	public int getDownloadProgress()
	{
		if (this.enqueueId == -1) return 0;
		Cursor c = null;
		try
		{
			c = CyvivikDownloadManager.getInstance().getDownloadStatusCursor(this.enqueueId);
			c.moveToFirst();
			int bytesSoFar = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
			int total = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			// Multiplying by 100L does the math in long, so bytes times 100 cannot overflow int;
			// e.g. 512 of 2048 bytes gives 51200 / 2048 = 25, and a total of 0 throws
			// ArithmeticException, which is caught below as 0.
			int downloadProgress = (int) (bytesSoFar * 100L / total);
			// unknown total size yields a negative value; show a placeholder progress instead
			if (downloadProgress < 0)
			{
				downloadProgress = 20;
			}
			return downloadProgress;
		}
		catch (Exception e)
		{
			// progress unavailable, report none
		}
		finally
		{
			// Closes the cursor on every path, including the return inside the try.
			if (c != null) c.close();
		}
		return 0;
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof  DownloadInfo))
			return false;
		DownloadInfo downloadInfo = (DownloadInfo) o;
		// Compares asset ids only, matching hashCode below, so a ChapterDownloadInfo and a
		// DownloadInfo with the same id count as equal.
		return this.assetId.equals(downloadInfo.assetId);

	}

	@Override
	public int hashCode()
	{
		return assetId == null ? 0 :assetId.hashCode();
	}

	@Override
	public String toString()
	{
		return assetId;
	}

	public void setDownloadType(int downloadType)
	{
		this.downloadType = downloadType;
	}
}
