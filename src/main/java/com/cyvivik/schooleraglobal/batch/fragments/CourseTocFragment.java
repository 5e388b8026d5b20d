/*
 * Shows a batch's chapters for one selected subject as a RecyclerView list, and routes chapter
 * taps to a test viewer, a course viewer or a purchase dialog. onCreateView reads the batch and
 * course arguments, picks the first subject and calls loadToc. Depending on platform, data source
 * and connectivity, loadToc fetches chapters from the network, from CourseDataLoadTask or from
 * SdCardContentTask. Every path reports back through updateView with a request code:
 * table-of-contents codes rebuild TestSeriesTocAdapter through showChapters, which then requests
 * completion data, and the completion response redraws the progress bars. subjectId, chapters,
 * topicsByHeading and chapterAdapter are shared fields, so subjectId must be set before loadToc
 * runs.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MediaPlayerUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.purchase.PurchaseListener;
import com.cyvivik.purchase.PurchasePopup;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData.Chapter;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;
import com.cyvivik.schooleraglobal.batch.adapters.TestSeriesActionListener;
import com.cyvivik.schooleraglobal.batch.adapters.TestSeriesTocAdapter;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batch.models.Content;
import com.cyvivik.schooleraglobal.batch.models.CourseCompletionInfo;
import com.cyvivik.schooleraglobal.batch.models.Students;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants.HW_TYPE;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinManager;
import com.cyvivik.schooleraglobal.course.fragments.CoursePriceHelper;
import com.cyvivik.schooleraglobal.course.fragments.UnlockChapterCourseDialog;
import com.cyvivik.schooleraglobal.course.fragments.UnlockChapterCourseDialog.ChapterCoursePurchaseInfo;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.course.models.Course;
import com.cyvivik.schooleraglobal.course.models.SchoolEraTocResponse;
import com.cyvivik.schooleraglobal.course.models.SchoolEraTocResponse.SchoolEraTocResult;
import com.cyvivik.schooleraglobal.dashboard.models.CourseInfoRecord;
import com.cyvivik.schooleraglobal.dashboard.models.Price_Info;
import com.cyvivik.schooleraglobal.dashboard.models.SCI;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.pdp.adapters.SubjectsDropdownAdapter;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardContentTask;
import com.cyvivik.schooleraglobal.taketest.activities.TestViewerActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description This fragment in drilled down view of table of contents. That is 
 *              in this fragment you will find the list of chapters in batch
 */

public class CourseTocFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener,TestSeriesActionListener {

	/**
	 * Parcel read from the "batchId" argument. Its platform and dataFrom decide which load path
	 * loadToc takes, and updateView writes the fetched completion back into it.
	 */
	private Batch batch;
	/**
	 * Parcel read from the "courseId" argument. Its subject list drives the subject selector, and
	 * its price_info list feeds the adapter flags and the join popups.
	 */
	Course course;
	private RecyclerView recyclerView;
	/**
	 * Rebuilt from scratch on every table-of-contents response instead of being updated in place.
	 * It is null until the first response arrives.
	 */
	private TestSeriesTocAdapter chapterAdapter;

	private TextView emptyView;
	/**
	 * Id of the subject currently shown, or "" when the course has no subjects. Every content and
	 * completion request sends it, so changing it only takes effect after loadToc runs again.
	 */
	String subjectId;
	/**
	 * Lets the completion response, which arrives after layout, reach the progress views without
	 * holding the view past its lifetime. It stays null if loadToc or setupCartIcon throws in
	 * onCreateView, and updateView then skips the progress redraw.
	 */
	private WeakReference<View> viewRef;

	private RecyclerView chapterList;
	/**
	 * Chapters from the last successful response, in server order. onChildClick and
	 * openCourseViewer use group positions as indexes into this list.
	 */
	private ArrayList<ChapterResponseModel.ChapterData.Chapter> chapters;

	/**
	 * Maps each chapter heading to its topics. When two chapters share a heading, the later one
	 * replaces the earlier entry.
	 */
	private HashMap<String, ArrayList<ChapterResponseModel.ChapterData.Chapter>> topicsByHeading;
	LinearLayoutManager layoutManager;
	/**
	 * Replaced with a new PurchasePopup on each offline, SD card or pen drive join click.
	 */
	private PurchasePopup joinPopup;
	private boolean joinRequested;

	/**
	 * Container of the progress spinner. showLoading and hideLoading always toggle it opposite to
	 * recyclerView.
	 */
	private View loaderView;

	private ImageView cartIcon;

    private View imgLoader;
    /**
     * Shows the current subject's name. A tap opens the subject menu only when the course has more
     * than one subject.
     */
    TextView subjectSelector;
    private TextView subjectLabel;
	
	 @Override
	 	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	 		final View view = inflater.inflate(R.layout.batch_toc_index_test,container, false);
	 		// Must run before any use of course below, because course is null until the arguments
	 		// are read.
	 		readArguments();
	 		// The spinner's indeterminate drawable is tinted in place with SRC_ATOP, so only its
	 		// shape keeps its look and its colour becomes the primary blue.
	 		loaderView = view.findViewById(R.id.loader);
			((ProgressBar)loaderView.findViewById(R.id.imgLoader)).getIndeterminateDrawable()
					.setColorFilter(mActivity.getResources().getColor(R.color.PrimaryColorBlue), PorterDuff.Mode.SRC_ATOP);
	 		recyclerView = (RecyclerView) view.findViewById(R.id.recylcer_view_toc);

	 		subjectSelector = (TextView) view.findViewById(R.id.tv_select_subject);
	 		subjectLabel = (TextView) view.findViewById(R.id.choose_subject_id);

			emptyView = (TextView) view.findViewById(R.id.tv_batch_toc_list_empty_view);

			imgLoader = view.findViewById(R.id.imgLoader);

	 		// The click is handled in onClick under R.id.ll, which pops the back stack and, in
	 		// preview mode, first shows a hint.
	 		View joinBtn = view.findViewById(R.id.ll);
			joinBtn.setOnClickListener(this);

			view.findViewById(R.id.ll_join_batch).setVisibility(View.GONE);

			// With no subjects the load still goes ahead, but every request carries an empty
			// subjectId.
			if(course.getSubjects() == null || course.getSubjects().isEmpty()) {
				MessageUtils.showMessage(mActivity,"subject id can't be null");
				subjectId = "";
			}else{
				// The first subject in the course's list is selected by default.
				subjectId = course.getSubjects().get(0).getId();

				subjectSelector.setText(""+course.getSubjects().get(0).getName());
				// With a single subject, clearing all four compound drawables removes the
				// drop-down arrow, so the label no longer looks selectable.
				if(course.getSubjects().size()>1){
					subjectLabel.setText("Choose Subject");
				}else{
					subjectLabel.setText("Subject :");
					subjectSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}


			}

			subjectSelector.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(course.getSubjects() == null || course.getSubjects().isEmpty()) {
						MessageUtils.showMessage(mActivity,"No subjects present");
					}else {
						if(course.getSubjects().size()>1){
							showSubjectMenu(v, course.getSubjects());
						}else{
							MessageUtils.showMessage(mActivity,"Sorry! There is only one subject.");
						}
					}
				}
			});

			// Runs before loadToc so that layoutManager exists before any response or tag scroll
			// needs it.
			setupRecyclerView(view);
           
	 		// Any exception in loading or cart setup is only printed. The view is still returned,
	 		// and viewRef stays null in that case.
	 		try {
	 			loadToc();
			setupCartIcon(view);
	 			viewRef = new WeakReference<View>(view);
	 		}catch(Exception e) {
	 			e.printStackTrace();   
	 		}	   
	 		
	 		return view;
	 	}

	
	/**
	 * layoutManager is kept as a field because scrollToPosition needs it later to jump to a
	 * chapter.
	 */
	private void setupRecyclerView(View v) {
		recyclerView.setHasFixedSize(true);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		// The adapter is null on first creation. When the view is recreated with an existing
		// adapter, the previous list is shown again until the reload replaces it.
		if(chapterAdapter!=null){
			recyclerView.setAdapter(chapterAdapter);
		}
	}

	/**
	 * Shows an anchored, modal ListPopupWindow of subjects. Picking one updates the label and
	 * subjectId, then reloads the chapters.
	 */
	void showSubjectMenu(View v, final ArrayList<Subjects> subjectsList) {
/**
 * Show popup
 */
		int width;
		width = getResources().getDimensionPixelSize(R.dimen.PopupMenuWidth);

		final ListPopupWindow popupMenu = new ListPopupWindow(getActivity());
		popupMenu.setContentWidth(width);
		popupMenu.setAnchorView(v);
		popupMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
		popupMenu.setAdapter(new SubjectsDropdownAdapter(getActivity(), subjectsList));
		popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				popupMenu.dismiss();
				subjectSelector.setText(""+subjectsList.get(position).getName());
				subjectId = subjectsList.get(position).getId();

				// Reloads for the newly chosen subject, and the new response replaces the adapter.
				loadToc();
			}
		});
		popupMenu.setModal(true);
		popupMenu.show();
		// ListPopupWindow creates its list view only inside show(), so the divider settings must
		// come after show().
		popupMenu.getListView().setDivider(new ColorDrawable(0xFFE0E0E0));
		popupMenu.getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
	}

	/**
	 * A missing "Joined" key counts as not joined.
	 */
	private boolean isJoined(){
			return getArguments().containsKey("Joined") ? getArguments().getBoolean("Joined") : false;

	}
	private void readArguments() {
        // These argument keys hold whole parcelable objects, and the field names follow them as
        // they stand.
        batch = getArguments().getParcelable("batchId");
        course = getArguments().getParcelable("courseId");
    }

    private void showEmptyMessage(String message){
        emptyView.setText(message);
    }
	
	@Override
	public void onResume() {
		super.onResume();
		StatsUtils.trackScreen("Coure_PDP_content_TOC");

        // Registered in onResume and unregistered in onPause, so the receiver only gets
        // "purchase_item_added_event" while the fragment is in the foreground.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver, new IntentFilter("purchase_item_added_event"));
	}

	@Override
	public void onPause() {
		super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(purchaseReceiver);

	}
	
	/**
	 * Wires the back and cart buttons to onClick, hides the cart for the SD card platform, and
	 * draws the completion already stored in the batch.
	 */
	private void setupCartIcon(View view){
		View backBtn = view.findViewById(R.id.btn_back);
		backBtn.setOnClickListener(this);

			cartIcon = (ImageView) view.findViewById(R.id.imgCart);
			cartIcon.setOnClickListener(this);
		if(HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())){
			cartIcon.setVisibility(View.GONE);
		}else{
			cartIcon.setVisibility(View.VISIBLE);
		}

	 updateCompletion(view);
	}

	/**
	 * A blank completion hides the label and both bars. Otherwise both bars get the same progress
	 * and only one is shown. For example, 49 shows the yellow bar and 50 shows the green one.
	 */
	private void updateCompletion(View view) {
		TextView completionTv = (TextView) view.findViewById(R.id.lbl_completion);
		ProgressBar completionProgressYellow = (ProgressBar) view.findViewById(R.id.progressBarCompletion_yellow);
		ProgressBar completionProgressGreen = (ProgressBar) view.findViewById(R.id.progressBarCompletion_green);
		
		if(StringUtils.isBlank(batch.getCompletion())) {			
			completionTv.setVisibility(View.GONE);	
			completionProgressYellow.setVisibility(View.GONE);
			completionProgressGreen.setVisibility(View.GONE);
		}else{
			int completion;
			completionTv.setVisibility(View.VISIBLE);			
			completion = parseCompletion(batch.getCompletion());
			completionTv.setText(completion+" % complete");
			completionProgressYellow.setProgress(completion);
			completionProgressGreen.setProgress(completion);
			
			if(completion<50) {
				completionProgressYellow.setVisibility(View.VISIBLE);
				completionProgressGreen.setVisibility(View.GONE);
			}else {
				completionProgressYellow.setVisibility(View.GONE);
				completionProgressGreen.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Float parsing goes first, and the cast drops the fraction, so "72.6" gives 72. Null or text
	 * that is not numeric fails both parses and gives 0.
	 */
	private int parseCompletion(String completion) {
		int completionVal = 0;
		
		try {
			completionVal = (int) Float.parseFloat(completion);
		}catch(Exception e) {
			try {
				completionVal = Integer.parseInt(completion);
			}catch(NumberFormatException e2) {
				completionVal = 0;
			}
		}
		
		return completionVal;
	}
	
	/**
	 * The package-detail path is taken only when dataFrom equals "TDL" (ignoring case) and the
	 * platform is SD card. Every other combination uses the suggested listing. Exceptions are
	 * printed so that a malformed batch does not break the screen.
	 */
	final void loadToc() {
		try {
			/**
			 * if batch.getDatafrom is tdl call /course/getPackageDetail/ and batch.getPlatform is SD card
			 * else call /course/suggestedCoursesTocListing
			 */
			if(isTdl(batch.getDataFrom()) && HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())) {
				loadPackageDetail();
			}else {
				loadSuggestedToc();
			}
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void showLoading(){
		recyclerView.setVisibility(View.GONE);
		loaderView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Besides swapping the list and loader, this casts the host to CyvivikBaseActivity to close
	 * its progress dialog, so the host must be of that type.
	 */
	private void hideLoading() {
		recyclerView.setVisibility(View.VISIBLE);
		loaderView.setVisibility(View.GONE);

		((CyvivikBaseActivity) getActivity()).removeProgressDialog();		
	}
	
	private boolean isFromSuggestedCourse(){
		// Null arguments or a missing flag count as not coming from a suggested course.
		return getArguments() != null && getArguments().getBoolean("extra_is_from_suggested_course");
	}

	/**
	 * Builds a path from section id, user id and subject id, and uses an empty segment when batch
	 * is null. loadToc calls this only for the SD card platform, so requestData then takes its
	 * card branch with code 182.
	 */
	private void loadPackageDetail(){
		try {
			// getPackageDetail/{sectionId}/{userId}/{subjectId}
			StringBuilder requestUrl = new StringBuilder("https://globalapi.learnhub.example/app/webroot/v10/course/getPackageDetail/");
			requestUrl.append(batch != null?batch.getSection_id():"").append("/").append(UserPrefs.getUserId(getActivity()));
			requestUrl.append("/").append(subjectId);
			requestData(requestUrl.toString(),22);
		}catch(Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * Picks one of three sources, and each one answers through updateView. The SD card branch runs
	 * SdCardContentTask with code 182. The online branch queues a GET keyed by its URL under the
	 * given code. The offline branch runs CourseDataLoadTask with buildRequestParams.
	 */
	private void requestData(String requestUrl,int requestCode) {
		/**
		 * SD card plans load their content from the card,
		 * the others request the url
		 */
		if(HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())){
			Map<String, String> params = new HashMap();
			params.put("userId", UserPrefs.getUserId(getActivity()));
			params.put("courseId", batch.getCourse_id());
			params.put("subjectId", subjectId);
			params.put("expiry_date", batch.getExpired_on());
			params.put("deviceId", UserPrefs.getDeviceId(getActivity()));

			Log.d("SD CARD DETECTOR","params :"+params);

			// The same code 182 goes to both the listener and execute, so updateView treats the
			// card result like the other table-of-contents codes.
			SdCardContentTask task =new SdCardContentTask(new StringResponseListener(getActivity(),this,182),params,getActivity());
			task.execute(182);
		}else{
			if(NetworkUtils.isNetworkAvailable(getActivity()) && OfflineModeUtils.isOnlineMode(mActivity)) {
				// The loader is shown only on the online branch. The card and offline tasks start
				// without it, but updateView still hides it on completion.
				showLoading();

				ParamStringRequest request = ParamStringRequest.newGetRequest(
						requestUrl,
						new StringResponseListener(getActivity(),this,requestCode));

				((CyvivikApplication)getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request,requestUrl);
			}
			else {
				CourseDataLoadTask task = new CourseDataLoadTask(requestUrl,new StringResponseListener(getActivity(),this,requestCode),buildRequestParams(),getActivity());
				task.execute(requestCode);
			}
		}
	}

	/**
	 * courseId falls back to the section id when the course id is null. updateView caches
	 * responses with these same keys, so offline loads and saves use matching parameters.
	 */
	private Map<String, String> buildRequestParams() {
		Map<String, String> params = new HashMap<>();
		String courseId = batch.getCourse_id() == null?batch.getSection_id():batch.getCourse_id();
		params.put("courseId", courseId);
		params.put("userId", UserPrefs.getUserId(mActivity));
		return params;
	}

	private boolean isTdl(String from){
		return from != null && from.equalsIgnoreCase("TDL");
	}
	
	/**
	 * Starts from the host activity's base parameters and adds user, token and listing flags.
	 * gradeId comes from the batch when it is not blank, otherwise from user preferences.
	 * packageId and subjectId are added only when a batch exists.
	 */
	private void loadSuggestedToc() {
		// Shown before the connectivity check, so the loader appears on both the online and the
		// offline branch.
		showLoading();
		HashMap<String, String> params = (HashMap<String, String>)((CyvivikBaseActivity) getActivity()).getBaseParams();
		params.put("userId", UserPrefs.getUserId(getActivity()));
		params.put("token", UserPrefs.getToken(getActivity()));
		params.put("checkContent", "Yes");
		params.put("isTestSeries","1");
		if(batch != null) {
			if(!StringUtils.isBlank(batch.getGradeId())) {
				params.put("gradeId",batch.getGradeId());
			}else {
				params.put("gradeId", UserPrefs.getGradeId(mActivity));
			}
			params.put("packageId", batch.getCourse_id());
			params.put("subjectId", subjectId);
		}else{
			params.put("gradeId", UserPrefs.getGradeId(mActivity));
		}

		// The online branch posts through PlanRequest with code 22. Otherwise a network error
		// toast is shown, and the offline task loads under the same code 22, so updateView handles
		// both the same way.
		if(NetworkUtils.isNetworkAvailable(getActivity()) && OfflineModeUtils.isOnlineMode(mActivity)) {
			ParamStringRequest request = ParamStringRequest.newPostRequest(
					"https://meteorapi.learnhub.example:3000/course/suggestedCoursesTocListing",
					new PlanRequest(this, getActivity(), this, 22),
					params);
			((CyvivikApplication)getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request,"https://meteorapi.learnhub.example:3000/course/suggestedCoursesTocListing");
		}else {
			MessageUtils.showMessage(getActivity(),getString(R.string.toast_error_network));
			CourseDataLoadTask task = new CourseDataLoadTask("https://meteorapi.learnhub.example:3000/course/suggestedCoursesTocListing",new StringResponseListener(getActivity(),this,22),buildRequestParams(),getActivity());
			task.execute(22);
		}
		
	}
	
	
	/**
	 * Handles clicks for views that set this fragment as their listener, dispatching on the view
	 * id.
	 */
	@Override 
	public void onClick(View view) {
		switch(view.getId()) {
		case R.id.imgCart:
			mActivity.replaceFragment(new CyvivikCartFrgrament(),null,true);
			break;
		case R.id.btn_back:
			try {
				getFragmentManager().popBackStackImmediate();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll:
			// In preview mode a hint is shown first, and the back stack is popped in either case.
			if(getArguments().getBoolean("preview",false))
			{
				MessageUtils.showMessage(getActivity(), "Please select chapter/topic of your choice");
			}
			getFragmentManager().popBackStack();
			break;
		case R.id.btn_join_batch_online:
			// Analytics is logged before the join check, so the click is recorded even when the
			// join is refused.
			logJoinClick();

			joinRequested = true;
			handleJoinClick(view, batch, course, CoursePriceHelper.getInstance().isTruthy(course.getIsFreeForPrev()));

			break;
		case R.id.btn_join_batch_offline:

			try {

				// Opens a purchase popup anchored to the button and fills it from the matching
				// Price_Info. An empty discounted price shows only the base price, otherwise it
				// shows original, discounted and percent. Any exception, for example from a
				// missing price entry, is printed, and the popup may then stay partly filled.
				joinPopup = new PurchasePopup();

				joinPopup.showPopup((Activity) view.getContext(), view, HW_TYPE.ONLINE.getName());
				CoursePriceHelper helper = CoursePriceHelper.getInstance();
				Price_Info priceInfoo = helper.findPriceInfo(HW_TYPE.ONLINE, course.getPrice_info());
				String priceI = priceInfoo.getPrice();
				String offPriceI = priceInfoo.getDiscounted_price();
				float discount_percentage = helper.discountPercent(priceI, offPriceI);
				if(offPriceI.isEmpty()){
					joinPopup.setPriceDetails( null, priceI, null );
				}else{
					joinPopup.setPriceDetails(priceI, offPriceI, discount_percentage + "");
				}

				joinPopup.setCourseInfo( new CourseInfoRecord( course ) );

				joinPopup.setCourseName(course.getSize());

				if(!StringUtils.isBlank(priceInfoo.getDuration())) {
					joinPopup.setValidity(helper.formatDuration(priceInfoo.getDuration()));
				}
				joinPopup.setPriceInfo(priceInfoo);
				joinPopup.setListener(purchaseListener);
			}catch (Exception e){
				e.printStackTrace();
			}

			break;
		// Same popup flow as above, using the SD card hardware name and price entry.
		case R.id.btn_join_batch_sdcard:
			try {
				String hardwareType =HW_TYPE.SD_CARD.getName();
				joinPopup = new PurchasePopup();
				joinPopup.showPopup((Activity) view.getContext(), view, hardwareType);
				CoursePriceHelper helper = CoursePriceHelper.getInstance();
				Price_Info priceInfoo = helper.findPriceInfo(HW_TYPE.SD_CARD, course.getPrice_info());
				String priceI = priceInfoo.getPrice();
				String offPriceI = priceInfoo.getDiscounted_price();
				float discount_percentage = helper.discountPercent(priceI, offPriceI);
				if(offPriceI.isEmpty()){
					joinPopup.setPriceDetails( null, priceI, null );
				}else {
					joinPopup.setPriceDetails( priceI, offPriceI, discount_percentage + "" );
				}

				joinPopup.setCourseInfo( new CourseInfoRecord( course ) );

				joinPopup.setCourseName(course.getSize());

				if(!StringUtils.isBlank(priceInfoo.getDuration())) {
					joinPopup.setValidity(helper.formatDuration(priceInfoo.getDuration()));
				}
				joinPopup.setPriceInfo(priceInfoo);
				joinPopup.setListener(purchaseListener);
			}catch (Exception e){
				e.printStackTrace();
			}

			break;

			// Same popup flow again, using the pen drive hardware name and price entry.
			case R.id.btn_join_batch_pendrive:
				try{
					String hardwareType =HW_TYPE.PEN_DRIVE.getName();
					joinPopup = new PurchasePopup();
					joinPopup.showPopup((Activity) view.getContext(), view, hardwareType);
					CoursePriceHelper helper = CoursePriceHelper.getInstance();
					Price_Info priceInfoo = helper.findPriceInfo(HW_TYPE.PEN_DRIVE, course.getPrice_info());
					String priceI = priceInfoo.getPrice();
					String offPriceI = priceInfoo.getDiscounted_price();
					float discount_percentage = helper.discountPercent(priceI, offPriceI);
					if(offPriceI.isEmpty()){
						joinPopup.setPriceDetails( null, priceI, null );
					}else {
						joinPopup.setPriceDetails( priceI, offPriceI, discount_percentage + "" );
					}

					joinPopup.setCourseInfo( new CourseInfoRecord( course ) );

					joinPopup.setCourseName(course.getSize());

					if(!StringUtils.isBlank(priceInfoo.getDuration())) {
						joinPopup.setValidity(helper.formatDuration(priceInfoo.getDuration()));
					}
					joinPopup.setPriceInfo(priceInfoo);
					joinPopup.setListener(purchaseListener);
				}catch (Exception e){
					e.printStackTrace();
				}

			break;
		case R.id.lbl_islocked_tv:
			// Builds purchase info for the chapter at the clicked view's adapter position, passing
			// "" as the ninth argument, and opens the unlock dialog tagged "purchase".
			ChapterResponseModel.ChapterData.Chapter chap = chapterAdapter.getChapters().get(chapterList.getChildAdapterPosition(view));

			ChapterCoursePurchaseInfo chapterInfo = new ChapterCoursePurchaseInfo(
					chap.getPackageId(),
					course.getCourse_name(),
					chap.getHeading(),
					chap.getPrice(),
					chap.getDiscountedPrice(),
					course.getSubject_id(),
					chap.getid(),chap.getPackageSubscriptionId(),"",chap.getDuration());

			UnlockChapterCourseDialog.newInstance(chapterInfo).show(mActivity.getSupportFragmentManager(),"purchase");
			
			break;
		case R.id.iv_expand_group:
			// Only in suggested-course mode: shows a join hint, with a separate wording for
			// teachers.
			if(getArguments().getBoolean("extra_is_from_suggested_course") && getArguments().getBoolean("extra_is_from_suggested_course")){
				if(UserRoles.isTeacher()){
					MessageUtils.showMessage(this.mActivity,"Please login as a student and Join the course first.");
				}else{
					MessageUtils.showMessage(this.mActivity,"Please Join the course first.");
				}
			}
			break;
		case R.id.lblPreviewAvailable:
			MessageUtils.showMessage(mActivity,"To bo done.");
			break;
		}
	}

	/**
	 * Exceptions are swallowed so that an analytics failure never blocks the join flow.
	 */
	protected void logJoinClick() {
		try{
			HashMap<String, String> values = new HashMap<>();
			values.put("course_id", course.getCourse_id());
			values.put("course_price", course.getPrice());

			StatsUtils.sendEventWithParams("coursescreen_join_clicked", values);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Teachers get the teacher popup. Other users continue only when the button text is not
	 * "Joined", and a course event is sent only when a batch was passed in.
	 */
	private void handleJoinClick(View view, Batch batch, Course course, boolean isFreeForPrev) {
			if(UserRoles.isTeacher()) {
				UserRoles.showTeacherPopup(getActivity());
			}else if( !((TextView)view).getText().equals( "Joined" ) ){
				if(batch  != null){
					StatsUtils.sendCourseEvent("course_join_clicked", batch.getCourse_id());
				}
				// The parameter batch shadows the field, so the TDL check reads the field through
				// this.batch while the null check uses the parameter.
				if(!isTdl(this.batch.getDataFrom()) && batch == null){
					MessageUtils.showToast( getActivity(), "Sorry! You can join this batch" , 0);
				}
			}
	}

	@Override
	public void updateView(String response, boolean status, final int requestCode) {
		try {
			if(getActivity() != null) {
				hideLoading();
				switch (requestCode) {
					// Codes 22, 144 and 182 come from the network, offline and card loads, and
					// they all share the same parsing and display logic.
					case 22:
					case 144:
					case 182:

						Log.d("SD CARD DETECTOR","response :"+response);
						if(status) {
							// If Gson parsing fails, toc stays null, the next access throws, and
							// the outer catch shows the no-chapters message.
							SchoolEraTocResponse toc = null;
							try {
								toc = new Gson().fromJson(response,SchoolEraTocResponse.class);
							}catch(Exception ex) {
								ErrorLogger.logException(ex);
							}

							// When the server status is false, its message is shown and an empty
							// adapter replaces the old list, so stale chapters from a previous
							// subject disappear.
							if(!toc.isStatus()){
								MessageUtils.showMessage(getActivity(),toc.getMessage());
								chapters = new ArrayList<>();
								topicsByHeading = new HashMap<>();

								chapterAdapter = new TestSeriesTocAdapter(getActivity(),chapters,topicsByHeading,batch.getSubjects(),this,(TestSeriesActionListener)this);
								recyclerView.setAdapter(chapterAdapter);
								chapterAdapter.notifyDataSetChanged();

								showEmptyMessage(toc.getMessage());

							}else if(toc.getResult_data() != null && toc.getResult_data().getChapters() != null && toc.getResult_data().getChapters().size()>=1){

								// Needs at least one chapter. showChapters also triggers the
								// completion request.
								showChapters(toc.getResult_data());

								if (NetworkUtils.isNetworkAvailable(mActivity)) {
									// Only code 22 responses are cached for offline use, and only
									// while the network is available. Card and 144 results are
									// never saved.
									if (requestCode != 144 && requestCode != 182){
										CourseDataSaveTask task = new CourseDataSaveTask(response, buildRequestParams(), mActivity);
										task.execute(22);
									}
								}

							}else{
								MessageUtils.showMessage(getActivity(), "No Chapters are added to this course");
								showEmptyMessage("No Chapters are added to this course");
							}
						}else {
							// On a failed status the listener's response text is shown as the
							// error, both in the empty view and as a message.
							showEmptyMessage(response);
							MessageUtils.showMessage(getActivity(),response);
						}
						break;
					case 129:

						CourseCompletionInfo completionInfo = new Gson().fromJson(response, CourseCompletionInfo.class);
						if (completionInfo != null && completionInfo.isStatus()) {
							List<Students> students = completionInfo.getResult_data().getStudents();
							// An empty student list or a lost view breaks out early, which also
							// skips the cache save below.
							if (students == null || students.isEmpty() || viewRef == null || viewRef.get() == null) {
								break;
							}

							String completion = students.get(0).getCompletion();
							batch.setCompletion(completion);

							updateCompletion(viewRef.get());
						}
						if (NetworkUtils.isNetworkAvailable(getActivity())) {
							// Caches the completion response under code 176 with buildUserParams,
							// the same keys that the offline completion load in
							// sendCompletionRequest uses.
							new CourseDataSaveTask(response, buildUserParams(mActivity), mActivity).execute(176);
						}

						break;
					}
			}
		}catch(Exception e) {
			e.printStackTrace();
			showEmptyMessage("No Chapters are added to this course");
		}
	}

	/**
	 * Same userId and courseId keys that the offline completion load sends, so the saved and the
	 * loaded completion data match.
	 */
	private Map<String, String> buildUserParams(Context context) {
		HashMap<String, String> params = new HashMap<>();
		params.put("userId", UserPrefs.getUserId(context));
		params.put("courseId", batch.getCourse_id());

		return params;
	}


	/**
	 * New list and map objects on each call, so the adapter never shares them with a previous
	 * load.
	 */
	private void showChapters(SchoolEraTocResult result){
		this.chapters = new ArrayList<>();
		this.topicsByHeading = new HashMap<>();

		ArrayList<Chapter> resultChapters=result.getChapters();
		this.chapters.addAll(resultChapters);
		if(chapters.size()>0){

			for(int i=0;i < this.chapters.size();i++){
				this.topicsByHeading.put(this.chapters.get(i).getHeading(),this.chapters.get(i).getTopics());
			}

		}
		// Adapter flags come from pricing: scores show when the batch is free for preview, sizes
		// show when an online price exists, and chapters lock when the course has a paid SD card
		// plan.
		chapterAdapter = new TestSeriesTocAdapter(getActivity(),this.chapters,this.topicsByHeading,batch.getSubjects(),this,(TestSeriesActionListener)this);
		chapterAdapter.setShowScores(batch.isFreeForPrev());
		chapterAdapter.setShowSizes(hasOnlinePrice(course.getPrice_info()));
		chapterAdapter.setLocked(hasSdCardPrice());

		recyclerView.setAdapter(chapterAdapter);
		chapterAdapter.notifyDataSetChanged();

		// The completion request (code 129) runs only after the chapters are displayed, and only
		// outside suggested-course mode.
		if(!isFromSuggestedCourse()) {
			/**
			 * This api is not required for suggested batch
			 */
			sendCompletionRequest(129,buildSciList(batch),false);
		}
	}

	/**
	 * The tag is parsed as an adapter position and scrolled to the top with zero offset. A tag
	 * that is not numeric is logged and nothing scrolls.
	 */
	private void scrollToPosition(String tag){
		try {
			int section = Integer.parseInt(tag);
			layoutManager.scrollToPositionWithOffset(section,0);
		}catch(Exception e){
			ErrorLogger.logException(e);
		}
	}

	private boolean hasSdCardPrice(){
		return CoursePriceHelper.getInstance().hasPaidPlan(course.getPrice_info(), HW_TYPE.SD_CARD);
	}


	private boolean hasOnlinePrice( ArrayList<Price_Info> prices ){

		// True only when a price entry for the online hardware type exists, whatever its amount.
		return CoursePriceHelper.getInstance().findPriceInfo( HW_TYPE.ONLINE, prices ) != null;
	}

	/**
	 * Online, this posts base parameters plus token, user, an image count of 3, online mode, the
	 * SCI list as JSON and subjectId. Offline, the load task uses only buildUserParams under the
	 * same request code.
	 */
	private void sendCompletionRequest(int requestCode,ArrayList<SCI> params,boolean plan) {
		
		if(NetworkUtils.isNetworkAvailable(getActivity()) && OfflineModeUtils.isOnlineMode(mActivity)) {
			HashMap<String,String> nameValuePair = (HashMap<String,String>) mActivity.getBaseParams();    
			
			
			nameValuePair.put("token", UserPrefs.getToken(mActivity));
			nameValuePair.put("userId", UserPrefs.getUserId(mActivity));
			
			nameValuePair.put("image_count", "3");
			nameValuePair.put("courseMode", "online");
			nameValuePair.put("courseInfo", new Gson().toJson(params));
			nameValuePair.put("subjectId", subjectId);
			ParamStringRequest request = ParamStringRequest.newPostRequest("https://meteorapi.learnhub.example:3000/user/studentCourseCompletion",new StringResponseListener(getActivity(),this,requestCode),nameValuePair);
			((CyvivikApplication)getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request,"https://meteorapi.learnhub.example:3000/user/studentCourseCompletion");
		}
		else {
			CourseDataLoadTask task = new CourseDataLoadTask("https://meteorapi.learnhub.example:3000/user/studentCourseCompletion",new StringResponseListener(getActivity(),this,requestCode),buildUserParams(mActivity),mActivity);
			task.execute(requestCode);
		}
	}
	
	/**
	 * Always returns a one-element list holding the batch's course id and data source.
	 */
	private ArrayList<SCI> buildSciList(Batch batch){
		ArrayList<SCI> sciList = new ArrayList<>();
		SCI simpleCourseInfo = new SCI();
			simpleCourseInfo.setCourseId(batch.getCourse_id());
			simpleCourseInfo.setDataFrom(batch.getDataFrom());
			
		sciList.add(simpleCourseInfo);
		return sciList;
	}


	/**
	 * In suggested-course mode, an accessible chapter opens the tapped topic's content, and other
	 * chapters get a join hint. Outside that mode the course viewer opens at the tapped chapter
	 * and topic. Always returns true, so the click is consumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if(getArguments().getBoolean("extra_is_from_suggested_course")) {

			final Chapter chapter = chapters.get(groupPosition);
			final boolean joinAllowed = CourseJoinManager.isChapterAccessible(chapter);
			if (joinAllowed) {
				Chapter topic = chapter.getTopics().get(childPosition);
				openContent(topic.getContent(), chapter.getName(), topic.getName());
			} else if(UserRoles.isTeacher()){
				MessageUtils.showMessage(this.mActivity,"Please login as a student and Join the course first.");
			}else {
				MessageUtils.showMessage(this.mActivity,"Please Join the course first.");
			}

		}else{
			openCourseViewer(groupPosition,childPosition);
		}
		
		return true;
	}
	
	/**
	 * A blank id shows a message and opens nothing.
	 */
	private void openTestViewer(String tabId,String title) {
		if(StringUtils.isBlank(tabId)) {
			MessageUtils.showMessage(this.mActivity,"Chapter id can not be null");
		}else{
			Intent i = new Intent(mActivity, TestViewerActivity.class);
			i.putExtra("chapterId", tabId);
			i.putExtra("key_listing_title", title);
			startActivity(i);
		}
	}
	
	/**
	 * Sends the whole chapter list together with the start indexes, so the viewer can move between
	 * chapters. The result code 7878 is started on the activity, so the result goes to the host
	 * activity, not to this fragment.
	 */
	private void openCourseViewer(int groupPosition,int childPosition) {
		if (chapters != null && ! chapters.isEmpty()) {
			Intent i = new Intent(mActivity, CourseViewerActivity.class);
			
			i.putExtra( "DEFAULT_CHAPTER_INDEX", groupPosition );
			i.putParcelableArrayListExtra("COURSE_VIEWER_CHAPTERS", chapters);

			i.putExtra("DEFAULT_TOPIC_INDEX", childPosition  );

			Batch batch = getArguments().getParcelable("batchId");
			// The batch re-read from the arguments gets the currently selected subject before it
			// is passed on.
			batch.setSubject_id(subjectId);
			i.putExtra("batch", batch);
			i.putExtra("courseId", (Course) getArguments().getParcelable("courseId"));
			mActivity.startActivityForResult(i, 7878);
		} else {
			MessageUtils.showMessage(mActivity, "No chapter or Topic added in this course.");
		}
	}
	
	
	@Override
	public boolean onGroupClick( ExpandableListView parent, View v, int groupPosition, long id ) {
		// A group tap opens the viewer at the group's first topic.
		openCourseViewer(groupPosition,0);
		return true;
	}
	
	/**
	 * A single item is routed by file name: ".pdf" is only logged, ".mp4" plays through
	 * MediaPlayerUtils, and anything else opens ChapterContentFragment. Several items always open
	 * the fragment, and an empty or null list shows a message. The host must be a
	 * CourseDetailActivity.
	 */
	private void openContent(final ArrayList<Content> contents, String articleName, String topicName) {
		
		if(contents != null && !contents.isEmpty()) { 
		if (contents.size() != 0 && contents.size() == 1) {
        	String fileName = contents.get(0).getNew_file_name();
            
            // indexOf matches the extension anywhere in the name, and ".pdf" is checked before
            // ".mp4".
            if (fileName.indexOf(".pdf")!=-1) {
                    Log.e("data", "pdf");
                }
            else if (fileName.indexOf(".mp4")!=-1) {
            	MediaPlayerUtils.playMedia(mActivity, contents.get(0).getFile_path(), contents.get(0).getId(),"","");
            }else {
            	 Bundle b = new Bundle();
	         		b.putParcelableArrayList("content", contents);
	         		((CourseDetailActivity)getActivity()).replaceFragment(new ChapterContentFragment(), b, true);
            }
        }else {
        	 Bundle b = new Bundle();
        		b.putParcelableArrayList("content", contents);
        		((CourseDetailActivity)getActivity()).replaceFragment(new ChapterContentFragment(), b, true);
        }
		}else {
			MessageUtils.showMessage(mActivity, "No content is available for preview.");
		}
	}

	@Override
	public void onChapterClick(View view) {
		// The view tag holds a 1-based position, so tag "3" selects chapters.get(2).
		int index = Integer.parseInt(view.getTag().toString());
		final ChapterResponseModel.ChapterData.Chapter chapter = chapterAdapter.getChapters().get(index-1);

		// Not joined: without CourseDetailActivity.joinCourse a join snackbar appears. Otherwise
		// an inaccessible chapter opens the unlock dialog with "0", and an accessible one opens
		// the test viewer.
		if(!isJoined() ){

			if(!CourseDetailActivity.joinCourse) {
				showSnackbar(mActivity, "Please Join the Test Series", MessageUtils.displayDuration);
			}else if(!CourseJoinManager.isChapterAccessible(chapter)) {
				StatsUtils.sendEvent("toc_unlock_clicked");
				ChapterCoursePurchaseInfo info = new ChapterCoursePurchaseInfo(
						chapter.getPackageId(),
						course.getCourse_name(),
						chapter.getHeading(),
						chapter.getPrice(),
						chapter.getDiscountedPrice(),
						course.getSubject_id(),
						chapter.getid(),
						chapter.getPackageSubscriptionId(),
						"0",
						chapter.getDuration()
				);
				UnlockChapterCourseDialog.newInstance(info).show(mActivity.getSupportFragmentManager(), "purchase");
			}
			else {
				StatsUtils.sendEvent("toc_read_clicked");
				openTestViewer(chapter.getid(), chapter.getName());
			}

		}
		else
		{
			// Joined: the unlock dialog, with "1", appears only when the chapter is inaccessible
			// and the session lacks full access. Otherwise the test opens.
			if(!CourseJoinManager.isChapterAccessible(chapter) && ! UserSession.getInstance().hasFullAccess()) {
				ChapterCoursePurchaseInfo info = new ChapterCoursePurchaseInfo(
						chapter.getPackageId(),
						course.getCourse_name(),
						chapter.getHeading(),
						chapter.getPrice(),
						chapter.getDiscountedPrice(),
						course.getSubject_id(),
						chapter.getid(),
						chapter.getPackageSubscriptionId(),
						"1",
						chapter.getDuration()
						);
				UnlockChapterCourseDialog.newInstance(info).show( mActivity.getSupportFragmentManager(), "purchase" );
			}
			else
			{
				openTestViewer(chapter.getid(), chapter.getName());
			}
			
		}
	}

	@Override
	public void onTagClick(String tag) {
		scrollToPosition(tag);
	}

	/**
	 * Purchase results from the join popups are delivered here.
	 */
	PurchaseListener purchaseListener = new PlanPurchaseListener(this);

	/**
	 * The context must be a CyvivikBaseActivity that contains content_frame. The JOIN action is
	 * handled by PlanJoinClickListener.
	 */
	public void showSnackbar(Context context, String message, int duration){
		Snackbar.make(((CyvivikBaseActivity)context).findViewById(R.id.content_frame), message, duration)
				.setActionTextColor(context.getResources().getColor(R.color.ButtonColorWhenPrimaryIsGreen))
				.setAction("JOIN", new PlanJoinClickListener(this)).show();
	}


	/**
	 * Listens for "purchase_item_added_event" only between onResume and onPause.
	 */
	private BroadcastReceiver purchaseReceiver = new EmptyBroadcastReceiver(this);


    /**
     * The subscription cost is the discounted price and the actual cost is the full price. The
     * discount label is the float from discountPercent followed by " % OFF", so 20.0 gives "20.0 %
     * OFF".
     */
    CartPurchaseItemModel buildCartItem(CourseInfoRecord course, Price_Info priceInfo) {
        CartPurchaseItemModel item = new CartPurchaseItemModel();
        item.setPackage_name(course.getCourseName());
        item.setHardware_name(priceInfo.getHw_name());
        item.setDuration(priceInfo.getDuration());
        item.setSubscription_cost(priceInfo.getDiscounted_price());
        item.setActual_subscription_cost(priceInfo.getPrice());
        item.setDiscount_percentage(String.valueOf(CoursePriceHelper.getInstance().discountPercent(priceInfo.getPrice(), priceInfo.getDiscounted_price())) + " % OFF");
        item.setPackage_id(course.getPsCourseId());
        item.setPackage_subscription_id(priceInfo.getSub_id());
        item.setPackage_type("package");
        return item;
    }
    
}
