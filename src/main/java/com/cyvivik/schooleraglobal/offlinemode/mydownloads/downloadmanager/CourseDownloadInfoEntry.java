/*
 * Holds one course's downloads as chapters keyed by chapter id. Each incoming DownloadInfo goes
 * either into its own slot, if it is a ChapterDownloadInfo, or into the chapter its chapterId
 * names, which is created when absent. Course-level downloading and downloaded states are found by
 * asking each chapter in turn. A chapter list set through setChapterInfoList takes precedence over
 * the map when all chapters are requested.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CourseDownloadInfoEntry
{
	String courseName;
	List<ChapterDownloadInfo> chapterInfoList;
	String courseId;
	/**
	 * Keyed by a chapter's assetId, which for a ChapterDownloadInfo holds the chapter id, so asset
	 * entries' chapterId values land on the same keys.
	 */
	HashMap<String, ChapterDownloadInfo> hashMapDownloadInfosForCourse = new HashMap<>();

	public CourseDownloadInfoEntry()
	{
	}

	public CourseDownloadInfoEntry(String courseId, String courseName)
	{
		this.courseId = courseId;
		this.courseName = courseName;
	}

	public String getCourseId()
	{
		return courseId;
	}

	public void setHashMapDownloadInfosForCourse(HashMap<String, ChapterDownloadInfo> hashMapDownloadInfosForCourse)
	{
		this.hashMapDownloadInfosForCourse = hashMapDownloadInfosForCourse;
	}

	public void remove(DownloadInfo info)
	{
		if (info instanceof ChapterDownloadInfo)
		{
			// A chapter is dropped whole by its key.
			hashMapDownloadInfosForCourse.remove(info.assetId);
		}
		else
		{
			// A single asset is removed from every chapter, because its chapter is not looked up
			// by chapterId here.
			for (ChapterDownloadInfo chapterDownloadInfo : hashMapDownloadInfosForCourse.values())
			{
				chapterDownloadInfo.remove(info);
			}
		}
	}


	public boolean isDownloadingForCourse()
	{
		// Iterates a snapshot of the map's values instead of the live values view.
		ArrayList<ChapterDownloadInfo> chapterDownloadInfos = new ArrayList<>(hashMapDownloadInfosForCourse.values());
		for (ChapterDownloadInfo downloadInfo : chapterDownloadInfos)
		{
			if (downloadInfo.isDownloadingForChapter())
				return true;
		}
		return false;
	}

	public boolean isDownloadedForCourse()
	{
		ArrayList<ChapterDownloadInfo> chapterDownloadInfos = new ArrayList<>(hashMapDownloadInfosForCourse.values());
		for (ChapterDownloadInfo downloadInfo : chapterDownloadInfos)
		{
			// The course counts as downloaded if any chapter has all of its assets finished.
			if (downloadInfo.isDownloadedForChapter())
				return true;
		}
		return false;
	}

	public void setCourseId(String courseId)
	{
		this.courseId = courseId;
	}

	public void setCourseName(String courseName)
	{
		this.courseName = courseName;
	}

	/**
	 * Adds or replaces entries by chapter id without clearing chapters already in the map.
	 */
	public void setChapterDownloadInfoes(ArrayList<ChapterDownloadInfo> chapterDownloadInfos)
	{
		for (ChapterDownloadInfo chapterDownloadInfo : chapterDownloadInfos)
		{
			hashMapDownloadInfosForCourse.put(chapterDownloadInfo.assetId, chapterDownloadInfo);
		}
	}

	public String getCourseName()
	{
		return courseName;
	}

	public void addDownloadToCourse(DownloadInfo downloadInfo)
	{
		if (downloadInfo instanceof ChapterDownloadInfo)
		{
			hashMapDownloadInfosForCourse.put(downloadInfo.assetId, (ChapterDownloadInfo) downloadInfo);
		}
		else
		{
			// Creates the chapter first from the asset's own chapter and course fields, so the get
			// below finds an entry.
			if (!hashMapDownloadInfosForCourse.containsKey(downloadInfo.chapterId))
			{
				hashMapDownloadInfosForCourse.put(downloadInfo.chapterId, new ChapterDownloadInfo(downloadInfo.chapterId, downloadInfo.chapterName,
						downloadInfo.courseId, downloadInfo.courseName, new String[]{downloadInfo.assetId}));
			}
			hashMapDownloadInfosForCourse.get(downloadInfo.chapterId).add(downloadInfo);
		}
	}

	public List<ChapterDownloadInfo> getChapterInfoList()
	{
		return chapterInfoList;
	}

	public void setChapterInfoList(List<ChapterDownloadInfo> chapterInfoList)
	{
		this.chapterInfoList = chapterInfoList;
	}

	public List<ChapterDownloadInfo> getAllChapterDownloadInfoes()
	{
		// Once setChapterInfoList has been given a non-null list, the map's contents are ignored
		// here.
		if (chapterInfoList != null)
		{
			return chapterInfoList;
		}
		return new ArrayList<>(hashMapDownloadInfosForCourse.values());
	}
}
