/*
 * Shows courses with offline downloads, one row per course, rebuilt on each getView from the
 * course's chapters and, under each chapter, the assets that pass a status filter set by
 * isOnlyForDownloaded. The constructor fetches the entries from CyvivikDownloadManager and starts
 * a Timer whose task moves to the UI thread to fetch them again and redraw, so progress stays
 * current. Tapping a status 103 asset checks course expiry, then opens the test instruction
 * fragment for type 155 or hands the file to CyvivikGingerPlayer otherwise. The delete icon
 * removes an asset through removeDownload after a confirmation dialog.
 */
package com.cyvivik.schooleraglobal.offlinemode.mydownloads.downloadmanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.database.CourseExpiryDao;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.offlinemode.mydownloads.utilities.CyvivikGingerPlayer;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity.VIEW_TEST_MODE;
import com.cyvivik.schooleraglobal.taketest.database.TestDataStore;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Lists course download entries, each row holding its chapters and their assets. A timer reloads
 * the entries from CyvivikDownloadManager every 3 seconds until stopUpdateTimer is called.
 */
public class MyDownloadsAdapter extends BaseAdapter
{
	/**
	 * Picks the asset filter: true keeps only status 103 assets, false keeps assets whose status
	 * is neither 103 nor 100. The same flag is passed to the manager query on every reload.
	 */
	boolean									isOnlyForDownloaded;
	/**
	 * Replaced as a whole on each timer tick or resetTo; the timer writes it only through
	 * runOnUiThread, the thread where getCount and getView read it.
	 */
	ArrayList<CourseDownloadInfoEntry>		courseDownloadInfoEntries;
	/**
	 * Inflates both the course row layout and every asset row inside it.
	 */
	private LayoutInflater					li	= null;
	/**
	 * Holds the Timer last created; stopUpdateTimer can cancel only the one held here.
	 */
	private Timer							timerUpdateDownloading;
	Context									context;
	/**
	 * Source of the stored test JSON that navigateToTakeTestActivity parses.
	 */
	private TestDataStore					assesmentContentTable;

	public MyDownloadsAdapter(Context context, boolean isOnlyForDownloaded)
	{
		timerUpdateDownloading = new Timer();
		// Fetched here as well as on the first tick, because the tick runs later on the UI thread
		// and getCount would otherwise meet a null list.
		courseDownloadInfoEntries = CyvivikDownloadManager.getInstance().getCourseDownloadingEntries(isOnlyForDownloaded);
		li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.isOnlyForDownloaded = isOnlyForDownloaded;
		this.context = context;

		assesmentContentTable = new TestDataStore(context);
		// Casts the context, so passing a Context that is not an Activity throws
		// ClassCastException here.
		startUpdateTimer((Activity) context);
	}

	/**
	 * Delay 0 and period 3000 ms, so the first reload is queued right away and then every 3
	 * seconds.
	 */
	public void startUpdateTimer(final Activity activity)
	{
		timerUpdateDownloading = new Timer();
		timerUpdateDownloading.schedule(new TimerTask()
		{

			@Override
			public void run()
			{
				// The TimerTask runs on the Timer's own background thread, but the list and
				// notifyDataSetChanged must be touched on the UI thread.
				activity.runOnUiThread(new Runnable()
				{

					@Override
					public void run()
					{
						courseDownloadInfoEntries = CyvivikDownloadManager.getInstance().getCourseDownloadingEntries(isOnlyForDownloaded);
						MyDownloadsAdapter.this.notifyDataSetChanged();
					}
				});

			}
		}, 0, 3000);
	}

	/**
	 * A cancelled Timer cannot be scheduled again; to resume, call startUpdateTimer, which creates
	 * a new one.
	 */
	public void stopUpdateTimer()
	{
		if (timerUpdateDownloading != null)
		{
			timerUpdateDownloading.cancel();
		}
	}

	/**
	 * While the timer runs, its next tick overwrites this list with the manager's entries.
	 */
	public void resetTo(ArrayList<CourseDownloadInfoEntry> courseDownloadInfoEntries)
	{
		this.courseDownloadInfoEntries = courseDownloadInfoEntries;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return courseDownloadInfoEntries.size();
	}

	@Override
	public Object getItem(int position)
	{
		return courseDownloadInfoEntries.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, so they do not stay with an entry when a reload reorders or shrinks
		// the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// A reused row still holds the previous course's chapters; setCourseDownloadInfoToView
		// clears them before filling.
		if (null == convertView)
		{
			convertView = li.inflate(R.layout.list_item_mydownloads, parent, false);
		}

		setCourseDownloadInfoToView(convertView, courseDownloadInfoEntries.get(position));
		setRowVisibility(convertView, position);
		return convertView;
	}

	private void setRowVisibility(View v, int position)
	{
	}

	private void setCourseDownloadInfoToView(View v, CourseDownloadInfoEntry courseDownloadInfo)
	{
		// The layout must have the title and chapter container as direct children of the root
		// LinearLayout. removeAllViews detaches them so addView can reattach them in
		// title-then-chapters order. Any other child of the root is dropped.
		TextView txvCourseTitle = (TextView) v.findViewById(R.id.mydownloads_txv_course_title);
		txvCourseTitle.setText(courseDownloadInfo.courseName);
		LinearLayout llChapterContainer = (LinearLayout) v.findViewById(R.id.ll_chapter_container);
		
		LinearLayout llCourseContainer = (LinearLayout)v;
		llCourseContainer.removeAllViews();
		llChapterContainer.removeAllViews();
		llCourseContainer.addView(txvCourseTitle);
		llCourseContainer.addView(llChapterContainer);
		for (ChapterDownloadInfo chapterDownloadInfo : courseDownloadInfo.getAllChapterDownloadInfoes())
		{
			setChapterDownloadInfoToView(llChapterContainer, chapterDownloadInfo);
		}
	}

	private void setChapterDownloadInfoToView(LinearLayout parentLayout, ChapterDownloadInfo chapterDownloadInfo)
	{
		// Chapter titles and asset rows are added as siblings in one container, so a chapter whose
		// assets all fail the filter still shows its title.
		TextView txvChapterTitle = new TextView(parentLayout.getContext());
		txvChapterTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		txvChapterTitle.setText(chapterDownloadInfo.chapterName);
		parentLayout.addView(txvChapterTitle);
		for (DownloadInfo downloadInfo : chapterDownloadInfo.downloadInfos)
		{
			if (isOnlyForDownloaded)
			{
				if (downloadInfo.downloadStatus == 103)
				{
					setAssetDownloadInfoToView(parentLayout, downloadInfo);
				}
			}
			else
			{
				// Example: with the flag false, an asset with status 100 or 103 is skipped and one
				// with any other status is shown.
				if (downloadInfo.downloadStatus != 103 && downloadInfo.downloadStatus != 100)
				{
					setAssetDownloadInfoToView(parentLayout, downloadInfo);
				}
			}
		}
	}

	private void setAssetDownloadInfoToView(final LinearLayout parentLayout, final DownloadInfo downloadInfo)
	{
		// Inflated with attachToRoot false so the parent supplies layout params; the row is
		// appended at the end, after all its fields and listeners are set.
		View downloadListLayout = li.inflate(R.layout.rowitem_download, parentLayout, false);
		downloadListLayout.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View view)
			{
				// Tapping the whole row plays only at status 103; the viewContent icon below calls
				// playDownloadContent with no status check.
				if (downloadInfo.downloadStatus == 103)
				{
					playDownloadContent(parentLayout.getContext(), downloadInfo);
				}

			}
		});

		TextView assetTitle = (TextView) downloadListLayout.findViewById(R.id.downloads_textview_title);
		TextView assetSize = (TextView) downloadListLayout.findViewById(R.id.downloads_textview_size);
		TextView assetStatus = (TextView) downloadListLayout.findViewById(R.id.downloads_textview_progress);
		ImageView icon = (ImageView) downloadListLayout.findViewById(R.id.downloads_imageview_icon);
		ImageView viewContent = (ImageView) downloadListLayout.findViewById(R.id.downloads_imageview_viewcontent);
		ImageView delete = (ImageView) downloadListLayout.findViewById(R.id.downloads_imageview_delete);
		ProgressBar downloadProgress = (ProgressBar) downloadListLayout.findViewById(R.id.download_progress);

		// Kept final so the click listeners can use the container's context.
		final Context context = parentLayout.getContext();
		assetTitle.setText(downloadInfo.assetName);
		setIconForDownload(icon, downloadInfo);

		downloadProgress.setProgress(downloadInfo.getDownloadProgress());
		assetSize.setText(downloadInfo.getDownloadSize());
		assetStatus.setText(downloadInfo.getDownloadProgressString());
		// At status 103 the progress bar becomes INVISIBLE, which keeps its space, and the view
		// icon is shown.
		if (downloadInfo.getDownloadStatus() == 103)
		{
			viewContent.setVisibility(View.VISIBLE);
			downloadProgress.setVisibility(View.INVISIBLE);
			viewContent.setVisibility(View.VISIBLE);
		}

		delete.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				deleteDownload(context, downloadInfo);
			}
		});

		viewContent.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				playDownloadContent(context, downloadInfo);
			}
		});
		parentLayout.addView(downloadListLayout);

	}

	protected void playDownloadContent(Context context, DownloadInfo downloadInfo)
	{
		// Content is blocked only when the course is expired and the user lacks full access.
		// isExpiryExtendEnabled works out to hasFullAccess() alone. Example: expired with
		// hasFullAccess false shows the message; with it true, playback goes on.
		boolean isExpired = false;
		CourseExpiryDao courseExpiryDao = new CourseExpiryDao(context);
		UserSession userSession = UserSession.getInstance();
		isExpired = courseExpiryDao.isCourseExpired(UserPrefs.getUserId(context), downloadInfo.getCourseId());
		boolean isExpiryExtendEnabled = (userSession.hasFullAccess() || userSession.hasFullAccess()) && userSession.hasFullAccess();
        

		if (!isExpiryExtendEnabled && isExpired)
		{
			MessageUtils.showMessage(context,"Sorry your content is expired");
		}
		else if (downloadInfo.downloadType == 155)
		{
			navigateToTakeTestActivity(downloadInfo);
		}
		else
		{
			// Non-test assets play from downloadUrl with their md5, and the manager is then told
			// the asset was viewed.
			String filePath = downloadInfo.downloadUrl;

			CyvivikGingerPlayer.play(filePath, downloadInfo.md5, context, false);
			CyvivikDownloadManager.getInstance().downloadedAssetViewed(downloadInfo);
		}
	}

	/**
	 * The test JSON is looked up by the current user and the asset id. The context must be an
	 * CyvivikBaseActivity.
	 */
	private void navigateToTakeTestActivity(DownloadInfo m)
	{
		Gson gson = new Gson();
		final AssessmentTestModel model = gson.fromJson(assesmentContentTable.getAssessmentModelJson(UserPrefs.getUserId(context), m.assetId), AssessmentTestModel.class);

		// The instruction fragment is shown first; TestTakingActivity starts only when the
		// fragment fires onUpdate.
		TestInstructionFragment fragment = new TestInstructionFragment();
		fragment.setTestModel(model);
		fragment.setUpdateListener(new UpdateListener()
		{
			@Override
			public void onUpdate()
			{

				// The result returns to that activity's onActivityResult with request code 205.
				// The model goes along as the "extra_assessment_model" extra.
				Intent intent = new Intent(context, TestTakingActivity.class);
				intent.putExtra("extra_assessment_model", model);
				intent.putExtra("extra_view_test_mode", VIEW_TEST_MODE.TEST);
				intent.putExtra("extra_view_is_to_show_dnd_btn", false);
				intent.putExtra("is_from_download", true);
				((Activity) context).startActivityForResult(intent, 205);

				HashMap<String, String> mAssessmentIds = new HashMap<String, String>();
				mAssessmentIds.put("test_id", model.getTest_id() + "");
				mAssessmentIds.put("chapter_id", model.getChapter_id() + "");
				mAssessmentIds.put("topic_id", model.getTopic_id() + "");
			}
		});
		
		((CyvivikBaseActivity) context).replaceFragment(fragment, null, true);
	}

	protected void deleteDownload(Context context, final DownloadInfo downloadInfo)
	{
		// A new dialog is built for each tap. Nothing here refreshes the adapter, so the row
		// changes only when the timer or resetTo reloads the entries.
		confirmDelete(context, downloadInfo).show();
	}

	private android.app.AlertDialog confirmDelete(final Context context, final DownloadInfo downloadInfo)
	{
		return new android.app.AlertDialog.Builder(context).setTitle("Delete")
				.setMessage("Do you want to Delete " + getDownloadItemTypeString(downloadInfo) + "?").setIcon(R.drawable.ic_delete_black_24dp)
				.setPositiveButton("Delete", new android.content.DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The dialog's context is used for the message, which names the asset's
						// type word, such as "video deleted!".
						CyvivikDownloadManager.getInstance().removeDownload(downloadInfo);
						MessageUtils.showMessage(context, getDownloadItemTypeString(downloadInfo)+" deleted!");
						dialog.dismiss();
					}
				}).setNegativeButton("Cancel", new android.content.DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).create();
	}

	/**
	 * Sets the icon for the download as per its type.
	 * 
	 * @param downloadIconImageView
	 *            {@link ImageView}
	 * @param m
	 *            {@link DownloadInfo}
	 */
	private void setIconForDownload(ImageView downloadIconImageView, DownloadInfo m)
	{
		// Type 155 takes priority over the URL. A blank URL or another suffix keeps the layout's
		// default image, which cannot come from a previous asset because every asset row is newly
		// inflated.
		if (m.downloadType == 155)
		{
			downloadIconImageView.setImageResource(R.drawable.ic_assignment_black_24dp);
		}
		else
		{
			if (!StringUtils.isBlank(m.downloadUrl))
			{
				if (m.downloadUrl.endsWith("mp4"))
				{
					downloadIconImageView.setImageResource(R.drawable.ic_video_collection_black_24dp);
				}
				else if (m.downloadUrl.endsWith("pdf"))
				{
					downloadIconImageView.setImageResource(R.drawable.ic_picture_as_pdf_black_24dp);
				}
			}
		}
	}

	/**
	 * Gets the download type as a String.
	 * 
	 * @param downloadInfo
	 *            {@link DownloadInfo}
	 * @return the type name shown to the user
	 */
	final String getDownloadItemTypeString(DownloadInfo downloadInfo)
	{
		// Follows the same branches as setIconForDownload. Example: a URL ending in "lesson.mp4"
		// gives "video", so the dialog asks "Do you want to Delete video?"; a blank URL gives
		// "item".
		String type = "item";

		if (downloadInfo.downloadType == 155)
		{
			type = "test";
		}
		else
		{
			if (!StringUtils.isBlank(downloadInfo.downloadUrl))
			{
				if (downloadInfo.downloadUrl.endsWith("mp4"))
				{
					type = "video";
				}
				else if (downloadInfo.downloadUrl.endsWith("pdf"))
				{
					type = "note";
				}
			}
		}

		return type;
	}
}
