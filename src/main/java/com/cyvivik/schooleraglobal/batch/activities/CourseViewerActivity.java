/*
 * Shows a course's chapters in a ViewPager and opens their content. Chapters come from the
 * launching Intent. When they are absent, one of two network requests is chosen by the batch's
 * data source. Both requests use token 22 and return through updateView, which parses the JSON and
 * builds the pager adapter. The activity also hosts replacement fragments (web view, cart) in
 * course_viewer_main and keeps a single progress dialog for requests. It sends each content path
 * to a video player, the in-app web view or an external browser according to its extension.
 */
package com.cyvivik.schooleraglobal.batch.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Display;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.ProgressDialogFragment;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.purchase.PurchasePopup;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.adapters.ChapterPagerAdapter;
import com.cyvivik.schooleraglobal.batch.fragments.ContentType;
import com.cyvivik.schooleraglobal.batch.fragments.ListType;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
import com.cyvivik.schooleraglobal.course.fragments.CoursePriceHelper;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.SchoolEraTocResponse;
import com.cyvivik.schooleraglobal.dashboard.fragments.WebviewFragment;
import com.cyvivik.schooleraglobal.dashboard.models.JoinBatchResponseModel;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.JoinConfirmListener;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.VideoActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseViewerActivity extends CyvivikBaseActivity implements UpdateViewListener {

	/**
	 * Intent extra keys read by initState; the two index extras default to 0 when missing.
	 */
	public static final String DEFAULT_CHAPTER_INDEX = "DEFAULT_CHAPTER_INDEX";
	public static final String DEFAULT_TOPIC_INDEX = "DEFAULT_TOPIC_INDEX";
	public static final String CHAPTERS = "COURSE_VIEWER_CHAPTERS";
	private ChapterPagerAdapter mPagerAdapter;
	private ArrayList<ChapterResponseModel.ChapterData.Chapter> mChapters;
	private ProgressDialogFragment mProgressDialog;
	private ViewPager mViewPager;
	private int mDefaultTopicIndex;
	private int mDefaultChapterIndex;
	/**
	 * Batch and course from the launching Intent; the course's price info decides the download
	 * button, and the batch is handed to the chapter adapter.
	 */
	private Batch mBatch;
	
	private Course mCourse;
	
	
	/**
	 * Result code returned when Back finishes the activity normally.
	 */
	public static final int COURSE_JOINED = 7878;
	private String joinStatus;
	/**
	 * Notified once after a successful join reply (token 86), then cleared.
	 */
	private JoinConfirmListener mBatchJoinListener;

	@Override
	public Context createDisplayContext(Display display) {
		return super.createDisplayContext(display);
	}
	
	 
		/**
		 * Swaps the given fragment into course_viewer_main and records it on the back stack under
		 * its simple class name, so Back returns to the previous content. commitAllowingStateLoss
		 * lets this run even after state is saved; any failure is only printed and the screen
		 * stays as it was.
		 */
		@Override
		public void replaceFragment(final android.support.v4.app.Fragment classname,
				final Bundle args, boolean clearBackStack) {
			
			try {

				if (args !=null) {

					classname.setArguments(args);
				}

				String backStateName = classname.getClass().getSimpleName();
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.course_viewer_main, classname);
				ft.addToBackStack(backStateName);
				ft.commitAllowingStateLoss();

			} catch (Exception e) {

				System.out.println("Exception : " + e);
			}
		}

		
		
		/**
		 * Shows a new cart fragment in the same container, with the same back-stack naming as
		 * replaceFragment.
		 */
		public void displayCartFragment()
		{
			try {

				final android.support.v4.app.Fragment classname=new CyvivikCartFrgrament();
				
				String backStateName = classname.getClass().getSimpleName();
				

				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.course_viewer_main, classname);
				ft.addToBackStack(backStateName);
				ft.commitAllowingStateLoss();
				

			} catch (Exception e) {

				System.out.println("Exception : " + e);
			}
		}
		
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initState must run first because initViewPager reads the chapters, batch, course and
		// indexes it sets; setContentView must come before initViewPager's findViewById.
		initState(getIntent());
		setContentView(R.layout.course_viewer);
		setHeaderName("Contents");
		setBackButtonVisiblity(true);

		initViewPager();
	}
	
	 @Override
    protected void onResume() {
        super.onResume();
        
        StatsUtils.trackScreen("Course_PDP_TOC_content");
        
      
        try
		  {
	        // The first-visit dialog appears once, because the flag is cleared right after it is
	        // shown; a failure here is ignored so resume carries on.
	        if(UserPrefs.isFirstContentVisit(CourseViewerActivity.this))
	        { 
	        	final String tag = FirstVisitDialogFragment.class.getSimpleName();
	    		FirstVisitDialogFragment fragment =new FirstVisitDialogFragment();
	    		fragment.show(getSupportFragmentManager(), tag);
	        	
	        	UserPrefs.setFirstContentVisit(CourseViewerActivity.this, false);
	        }
		  }
	      catch(Exception e){
	    	  
	    	     }

    }
	

	private void initViewPager() {
		mViewPager = (ViewPager) findViewById(R.id.pager);

		// Chapters passed in the Intent are shown directly; otherwise they are fetched and the
		// adapter is built later in updateView.
		if (mChapters == null) {   

			hitApiRequest();
		} else {
			
			 this.initPageAdapter(this.mChapters);
		}
	}

	/**
	 * The free flag depends only on the default chapter. isPaid false with is_purchased false
	 * gives true, while isPaid true with is_purchased true gives false. A default index past the
	 * end of the list, or a missing course, throws before setAdapter; the error is only logged,
	 * and the pager stays without an adapter.
	 */
	private void initPageAdapter(final ArrayList<ChapterResponseModel.ChapterData.Chapter> chapters) {
		try {

			mPagerAdapter = new ChapterPagerAdapter(getSupportFragmentManager(),
					chapters, mBatch,ListType.Content);
			// The download button is hidden when the course's price info holds a paid SD-card
			// plan.
			if (this.hasPurchasedForSDCard(this.mCourse.getPrice_info())) {
				mPagerAdapter.setShowDownloadButton(false);
			} else {
				mPagerAdapter.setShowDownloadButton(true);
			}
			 
			ChapterResponseModel.ChapterData.Chapter tempHW=chapters.get(mDefaultChapterIndex);
			
			if(!tempHW.isPaid()&& !tempHW.is_purchased())
			{
				mPagerAdapter.setChapterFree(true);
			}			
			else 
			{
				mPagerAdapter.setChapterFree(false);
			}
			
		
			mPagerAdapter.setCurrentPosition(mDefaultChapterIndex);

			mViewPager.setAdapter(mPagerAdapter);
			mPagerAdapter.bindPager(mViewPager);
			setDefaultPage(mDefaultChapterIndex, mDefaultTopicIndex);
			// Tab preferences are reset to Content and All each time chapters are shown.
			resetTabPrefs();	
	
				
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}

	}

	private boolean hasPurchasedForSDCard(
			final ArrayList<Price_Info> price_Infos) {
		return CoursePriceHelper.getInstance().hasPaidPlan(this.mCourse.getPrice_info(), CourseConstants.HW_TYPE.SD_CARD);
	}

	private boolean isAvailableForDownload(
			final ArrayList<Price_Info> price_Infos) {
		return CoursePriceHelper.getInstance().findPriceInfo(CourseConstants.HW_TYPE.ONLINE, price_Infos) != null;
	}

	private void resetTabPrefs() {
		UserPrefs.setListTypeTab(getApplicationContext(), ListType.Content.ordinal());
		UserPrefs.setContentTypeTab(getApplicationContext(), ContentType.All.ordinal());
	}

	/**
	 * Only the chapter index moves the pager. Chapter 0 with topic 0 is already the first page, so
	 * that case returns early; chapter 2 with any topic selects page 2.
	 */
	private void setDefaultPage(final int defaultChapterIndex,
			final int defaultTopicIndex) {
		// initial chapter and topic will be 0
		if (defaultChapterIndex == 0 && defaultTopicIndex == 0) {
			return;
		}

		// setting current chapter
		mViewPager.setCurrentItem(defaultChapterIndex);

	}

	// method use for get the course chapters
	public void hitApiRequest() {
		
		// TDL batches load the package detail by section id with a GET request; all others POST to
		// the TOC listing.
		if(this.isFromTDL()){
			this.getTDLToc();
		}else{
			this.getSchoolEraToc();
		}		
	}
	//method to get course Toc
	
	private void getSchoolEraToc(){
		String url = null;
		// When offline, this shows the network message and sends nothing, so no progress dialog is
		// left open.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			MessageUtils.showMessage(this,
					getString(R.string.toast_error_network));
			return;
		}
		this.showProgressDialog();
		url = "https://toc-api.example:3000/course/suggestedCoursesTocListing";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", UserPrefs.getUserId(this));
		params.put("token", UserPrefs.getToken(this));
		
		// The batch is read from the Intent again rather than from mBatch; courseId and subjectId
		// both carry its course id.
		Batch batch = getIntent().getParcelableExtra("batch");
		
		params.put("checkContent", "Yes");
		params.put("courseId", batch.getCourse_id());
		params.put("subjectId", batch.getCourse_id());

		// Token 22 routes the reply to the TOC case in updateView.
		ParamStringRequest request = ParamStringRequest.newPostRequest(url,
					new CourseViewerCallback(this,this,this,22),
			params);

		if (NetworkUtils.isNetworkAvailable(this)) {
				((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(
					request, url);
		}
	}
	
	/**
	 * Starts as true and becomes false only when a batch is found whose dataFrom is null or not
	 * "TDL" (ignoring case). With no batch in the field or the Intent, it shows a message and
	 * still returns true, so the TDL request runs.
	 */
	private boolean isFromTDL(){
		Batch batch = this.mBatch;
		boolean isTDLCourse = true;
		if(null==batch){
			batch = getIntent().getParcelableExtra("batch");
		}
		if(null==batch){
			MessageUtils.showMessage(this,"DataFrom can't be null.");
		}else{
			String dataFrom = batch.getDataFrom();
			if(null==dataFrom || ! dataFrom.equalsIgnoreCase("TDL")){
				isTDLCourse = false;
			}
		}
		return isTDLCourse;
	}
	
	
	//methods to get TDL Toc 
	private void getTDLToc(){
		Batch batch = getIntent().getParcelableExtra("batch");
		// Without a batch, sectionId stays null and is concatenated as "null" into the path. When
		// offline, nothing is sent and no message is shown here.
		String sectionId = null ;
		if(null != batch){
			sectionId = batch.getSection_id();
		}
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = "https://global-api.example/app/webroot/v10/course/getPackageDetail/";
			sendGet(url + sectionId + "/" + UserPrefs.getUserId(this),
					22);
		}
		
	}

	/**
	 * The progress dialog is shown before queuing; updateView removes it when the reply arrives
	 * carrying tokenId.
	 */
	private void sendGet(final String url, final int tokenId) {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			MessageUtils.showMessage(this,
					getString(R.string.toast_error_network));
		} else {
			showProgressDialog();
			ParamStringRequest request = ParamStringRequest.newGetRequest(url,
					new StringResponseListener(this, this, tokenId));
			((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(
					request, url);
		}
	}

	@Override
	public void showProgressDialog() {
		if(!isFinishing()) {
			try {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				// Removes any progress fragment left under the same tag so at most one is
				// attached; a failing commit is ignored.
				final Fragment prev = fm
						.findFragmentByTag("tag_dialog_fragment_progress");
				if (prev != null) {
					((ProgressDialogFragment) prev).onDismiss(null);
					ft.remove(prev);
				}
				try {
					ft.commit();
				} catch (Exception e) {

				}

				// Reuses the existing dialog fragment and shows it only when its dialog is not
				// already on screen.
				if (mProgressDialog == null) {
					mProgressDialog = new ProgressDialogFragment();
				}

				if (mProgressDialog == null
						|| mProgressDialog.getDialog() == null
						|| !mProgressDialog.getDialog().isShowing()) {
					mProgressDialog.showDialog(fm, "tag_dialog_fragment_progress");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void removeProgressDialog() {
		try {
			// Clearing the field makes the next showProgressDialog create a fresh fragment.
			if (mProgressDialog != null) {
				mProgressDialog.dismissAllowingStateLoss();
				mProgressDialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells the user why a chapter part could not be opened or downloaded.
	 */
	public void onError(String message) {
		MessageUtils.showMessage(this, message);
	}

	/**
	 * Reads all launch extras; missing ones leave the chapters, batch and course null and the
	 * indexes 0.
	 */
	private void initState(final Intent intent) {
		mChapters = intent.getParcelableArrayListExtra(CHAPTERS);
		mDefaultChapterIndex = intent.getIntExtra(DEFAULT_CHAPTER_INDEX , 0);
		mDefaultTopicIndex = intent.getIntExtra(DEFAULT_TOPIC_INDEX , 0);
		mBatch = intent.getParcelableExtra("batch");
		mCourse = intent.getParcelableExtra("courseId");
	}

	@Override
	public void onBackPressed() {
		
		// An open static popup window takes the Back press and is cleared. Only when there is none
		// does the activity set COURSE_JOINED and go back.
		if(PurchasePopup.popupWindow != null){
			
			PurchasePopup.popupWindow.dismiss();
			PurchasePopup.popupWindow=null;
		}else{
		
		final Intent data = new Intent();
		
		setResult(COURSE_JOINED, data);
		super.onBackPressed();
		}
	}

	@Override
	public void updateView(final String result, final boolean status,
			final int tokenId) {
		try {
			// The dialog is removed for every token before parsing, including failed requests.
			removeProgressDialog();
			switch (tokenId) {
			case 22:
				// A false status means the request failed, and result then holds the message
				// shown.
				if (!status) {
					MessageUtils.showMessage(this, result);
					return;
				}
				SchoolEraTocResponse schoolEraTocResponse = null;

				Gson gson = new Gson();
				schoolEraTocResponse = gson.fromJson(result,
						SchoolEraTocResponse.class);

				if (!schoolEraTocResponse.isStatus()) {
					MessageUtils.showMessage(this,
							schoolEraTocResponse.getMessage());
					return;
				}
				// A missing result, a missing chapter list or an empty list all show the same
				// message and leave the pager empty.
				if (null == schoolEraTocResponse.getResult_data()
						|| null == schoolEraTocResponse.getResult_data()
								.getChapters()
						|| schoolEraTocResponse.getResult_data().getChapters()
								.size() < 1) {
					MessageUtils.showMessage(this,
							"No Chapters are added to this course");
					return;
				}
				
				this.initPageAdapter(schoolEraTocResponse.getResult_data()
								.getChapters());			
				
				break;

			// Join reply: its message is shown whenever parsing yields an object.
			case 86:

				JoinBatchResponseModel joinBatchResponseModel  ;

				Gson usergson = new Gson();
				joinBatchResponseModel =  usergson.fromJson(result,JoinBatchResponseModel.class);

				if(joinBatchResponseModel !=null)
				{
					MessageUtils.showMessage(this, joinBatchResponseModel .getMessage());
					// on success of the join course callback

					if(joinBatchResponseModel.isStatus())
					{
						
						
						ArrayList<CourseData> courseList= UserSession.getInstance().getLoginResult().getCourse();
						
						if(courseList==null)
						{
							courseList=new ArrayList<CourseData>();
						}
						
						ArrayList<CourseData> tempList=joinBatchResponseModel.getResult_data()==null?null:joinBatchResponseModel.getResult_data().getCourse();
						
						// The session's course list is replaced only when the reply carries at
						// least one course; an empty or missing list leaves the session unchanged.
						if(tempList !=null && tempList .size()>0)
						{
							courseList.clear();
							courseList.addAll(tempList);
							UserSession.getInstance().getLoginResult().setCourse(courseList);
						}
						
						// The listener fires once and is cleared, so a repeated reply does not
						// confirm twice.
						if(mBatchJoinListener !=null)
						{
							mBatchJoinListener.onConfirm();
							mBatchJoinListener =null;
						} 
						
						
					}

					break;

				}
			}

		} catch (Exception e) {
			// Malformed JSON, or a null object met while reading the response or session, ends
			// here with only a stack trace.
			e.printStackTrace();
		}
	}

	/**
	 * Picks a viewer from the path's extension. "lesson.mp4" starts VideoActivity. An image
	 * extension or "pdf" opens the in-app web view, with PDFs wrapped in an embedded Google Docs
	 * viewer URL. Any other extension, or a path with no dot, goes to the external browser.
	 * Without a network, playback goes on only when the batch's platform equals the SD-card id.
	 */
	public void playContent(final String downloadedFilePath, final Batch batch) {
		if (StringUtils.isBlank(downloadedFilePath)) {
			MessageUtils.showMessage(this, "No content available");
			return;
		}
		if (!NetworkUtils.isNetworkAvailable(this)
				&& !CourseConstants.HW_TYPE.SD_CARD.getId()
						.equals(batch.getPlatform())) {
			MessageUtils.showMessage(this,
					getString(R.string.toast_error_network));
			return;
		}
		if (downloadedFilePath.contains(".")) {
			final String extension = MediaFileUtils
					.getExtension(downloadedFilePath);
			if (extension.equals("mp4")) {
				Intent intent = new Intent(this, VideoActivity.class);
				intent.putExtra("extra_video_file_path", downloadedFilePath);
				startActivity(intent);
			} else if (MediaFileUtils.isImageExtension(extension)) {
				loadUrlOnWebview(downloadedFilePath);
			} else if (extension.equals("pdf")) {
				String loadpath = "http://docs.google.com/gview?embedded=true&url="
						+ downloadedFilePath;
				loadUrlOnWebview(loadpath);
			} else {
				loadUrlOnBrowser(downloadedFilePath);
			}
		} else {
			loadUrlOnBrowser(downloadedFilePath);
		}
	}

	
	public void loadUrlOnBrowser(final String url) {
		try {
			String modifiedURL = url;

			if (!modifiedURL.startsWith("http"))
				modifiedURL = "http://" + url;

			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(modifiedURL));

			intent.putExtra("force_fullscreen", true);
			startActivity(intent);

		} catch (Exception e) {
			MessageUtils.showMessage(this, "Url is not proper!");
		}
	}
	
	
		/**
		 * Passes the url under extra_web_url to a new WebviewFragment shown through
		 * replaceFragment.
		 */
		@Override
		public void loadUrlOnWebview(String url) {
			
			final Bundle bundle = new Bundle();
			bundle.putString("extra_web_url", url);
			replaceFragment(new WebviewFragment(), bundle, true);
		}

	/**
	 * Reloads the fragment for the chapter page now visible; failures, such as having no adapter
	 * yet, are only logged.
	 */
	private void notifyTestAttempted() {
		try {
			this.mPagerAdapter.refreshFragment(this.mViewPager.getCurrentItem());
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 205 with RESULT_OK refreshes the current chapter page; other results do
		// nothing.
		if (requestCode == 205
				&& resultCode == RESULT_OK) {
			notifyTestAttempted();
		}
	}
}
