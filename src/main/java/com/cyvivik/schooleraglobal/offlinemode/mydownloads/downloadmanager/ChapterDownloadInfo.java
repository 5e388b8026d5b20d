/*
 * Groups the asset downloads of one chapter and derives the chapter's state from them. The
 * constructor builds one DownloadInfo per asset id, tagged with this chapter and its course, and
 * the status and progress methods fold over that list. The chapter's own id fills both its asset
 * id and chapter id fields, so equality, hashing and course-level map keys all go by chapter id.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager;

import java.util.ArrayList;

public class ChapterDownloadInfo extends DownloadInfo
{
	private boolean isEnforcedChapterDownload;

	/**
	 * Child downloads; setDownloadInfos replaces this reference with the caller's list rather than
	 * copying into it.
	 */
	ArrayList<DownloadInfo> downloadInfos;

	public ChapterDownloadInfo()
	{
		downloadInfos = new ArrayList<>();
		isEnforcedChapterDownload = false;
	}

	public ChapterDownloadInfo(String id, String chapterName, String courseId, String courseName, String[] assetIds)
	{
		super(id, chapterName, id, chapterName, courseId, courseName, DownloadInfo.DOWNLOAD_TYPE_ASSET);
		downloadInfos = new ArrayList<>();
		isEnforcedChapterDownload = false;
		if (assetIds != null)
		{
			for (int i = 0; i < assetIds.length; i++)
			{
				// Each asset id also serves as that asset's name until a setter changes it.
				DownloadInfo info = new DownloadInfo(assetIds[i], assetIds[i], id, chapterName, courseId, courseName, DownloadInfo.DOWNLOAD_TYPE_ASSET);
				downloadInfos.add(info);
			}
		}
	}

	public boolean isEnforcedChapterDownload()
	{
		return isEnforcedChapterDownload;
	}

	public void setEnforcedChapterDownload(boolean enforcedChapterDownload)
	{
		isEnforcedChapterDownload = enforcedChapterDownload;
	}

	public boolean isDownloadingForChapter()
	{
		for (DownloadInfo downloadInfo : downloadInfos)
		{
			if (downloadInfo.downloadStatus == DownloadInfo.STATUS_CONNECTING
					|| downloadInfo.downloadStatus == DownloadInfo.STATUS_IN_PROGRESS)
				return true;
		}
		return false;
	}

	public boolean isDownloadedForChapter()
	{
		for (DownloadInfo downloadInfo : downloadInfos)
		{
			// Every asset must be finished for the whole chapter to count as downloaded.
			if (downloadInfo.downloadStatus != DownloadInfo.STATUS_SUCCSESSFUL)
				return false;
		}
		// With no assets the loop above passes without returning, so this check keeps an empty
		// chapter from counting as downloaded.
		return !downloadInfos.isEmpty();
	}

	public void remove(DownloadInfo info)
	{
		if (info != null)
		{
			// Walks backwards so removing index i leaves the not yet visited lower indices in
			// place, and every entry with a matching asset id is removed.
			for (int i = downloadInfos.size() - 1; i >= 0; i--)
			{
				if (info.assetId.equals(downloadInfos.get(i).assetId))
				{
					downloadInfos.remove(i);
				}
			}
		}
	}

	public void setDownloadInfos(ArrayList<DownloadInfo> downloadInfos)
	{
		this.downloadInfos = downloadInfos;
	}

	public ArrayList<DownloadInfo> getDownloadInfos()
	{
		return downloadInfos;
	}

	public void add(DownloadInfo downloadInfo)
	{
		downloadInfos.add(downloadInfo);
	}

	@Override
	public int getDownloadProgress()
	{
		int total = 0;
		for (DownloadInfo downloadInfo : downloadInfos)
		{
			total = total + downloadInfo.getDownloadProgress();
		}
		if (downloadInfos.isEmpty())
		{
			return 0;
		}
		// Integer average of the child percentages, e.g. 40 and 81 give 121 / 2 = 60; the empty
		// check above avoids dividing by zero.
		return total / downloadInfos.size();
	}
}
