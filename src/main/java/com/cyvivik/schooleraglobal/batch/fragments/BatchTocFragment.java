/*
 * Shows a batch's chapter table of contents for the chosen subject in a RecyclerView, and turns
 * taps into chapter viewing, content preview, join prompts or purchase popups. onCreateView reads
 * the batch and course from the arguments, takes the first subject, then loadToc picks a source.
 * SD-card platform batches use a background SdCardContentRunnable reporting with request code 182.
 * Other batches use a network POST with code 22 or, offline, a CourseDataLoadTask. updateView
 * parses the reply with Gson and populateToc rebuilds the chapter list, topic map and adapter.
 * selectedIndex and selectedChapter carry a tapped chapter from onChapterActionClick to onDone,
 * which runs after a join started from the snackbar.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.cyvivik.schooleraglobal.LoginRegisteration.models.ChapterResponseModel.ChapterData.Chapter;
import com.cyvivik.schooleraglobal.batch.activities.CourseViewerActivity;
import com.cyvivik.schooleraglobal.batch.adapters.ChapterActionListener;
import com.cyvivik.schooleraglobal.batch.adapters.ChapterTocAdapter;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.batch.models.Content;
import com.cyvivik.schooleraglobal.choosegradesubjects.model.Subjects;
import com.cyvivik.schooleraglobal.course.constants.CourseConstants;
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
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.payments.fragments.CyvivikCartFrgrament;
import com.cyvivik.schooleraglobal.payments.models.CartPurchaseItemModel;
import com.cyvivik.schooleraglobal.pdp.activities.CourseActionListener;
import com.cyvivik.schooleraglobal.pdp.activities.CourseDetailActivity;
import com.cyvivik.schooleraglobal.pdp.adapters.SubjectsDropdownAdapter;
import com.cyvivik.schooleraglobal.sdcardpackage.content.SdCardContentRunnable;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the click listener for the back, cart and outer layout views, and as the chapter and
 * course callback target passed into ChapterTocAdapter and the host activity.
 */
public class BatchTocFragment extends BaseFragment  implements
ExpandableListView.OnChildClickListener,
ExpandableListView.OnGroupClickListener, ChapterActionListener, CourseActionListener{
	private RecyclerView recyclerView;
	private ChapterTocAdapter adapter;
	/**
	 * Keyed by chapter heading, so two chapters with the same heading leave only the later one's
	 * topics in the map.
	 */
	private HashMap<String,ArrayList<Chapter>> chapterTopics;
	/**
	 * Null until the first successful or failed response is handled; openChapterViewer checks for
	 * null, but onChildClick indexes it directly.
	 */
	private ArrayList<Chapter> chapters;
	private TextView emptyView;
	Batch batch;
	/**
	 * Either the first subject's id or "" when the batch has no subjects; it is sent with every
	 * TOC request and copied onto the batch passed to the viewer.
	 */
	String subjectId;
	TextView subjectSelector;
	private View anchorView;
	private TextView subjectLabel;
	private ImageView cartIcon;
	private View loader;
	private Course course;
	/**
	 * Set by onChapterActionClick and read later by onDone, so both must be set before a join
	 * completes.
	 */
	private int selectedIndex;
	private Chapter selectedChapter;
	private PurchasePopup purchaseDialog;
	private LinearLayoutManager layoutManager;
	
	/**
	 * One listener instance is shared by all three purchase popups built in onClick.
	 */
	PurchaseListener purchaseListener = new PackagePurchaseListener(this);
	/**
	 * Maps a course record and one price plan onto a cart line, with the discount label built as
	 * the discountPercent result followed by " % OFF" and the package type fixed to "package".
	 */
	CartPurchaseItemModel buildCartItem(CourseInfoRecord batch,Price_Info priceInfo) {
		CartPurchaseItemModel brochureItem = new CartPurchaseItemModel();
		brochureItem.setPackage_name(batch.getCourseName());
		brochureItem.setHardware_name(priceInfo.getHw_name());
		brochureItem.setDuration(priceInfo.getDuration());
		brochureItem.setSubscription_cost(priceInfo.getDiscounted_price());
		brochureItem.setActual_subscription_cost(priceInfo.getPrice());
		brochureItem.setDiscount_percentage(String.valueOf(CoursePriceHelper.getInstance().discountPercent(priceInfo.getPrice(),priceInfo.getDiscounted_price()))+" % OFF");
		brochureItem.setPackage_id(batch.getPsCourseId());
		brochureItem.setPackage_subscription_id(priceInfo.getSub_id());
		brochureItem.setPackage_type("package");
		return brochureItem;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.batch_toc_index,container,false);
		// Must run before the subject block below, which reads batch without a null check.
		readArguments();
		recyclerView = (RecyclerView) view.findViewById(R.id.recylcer_view_toc);
		this.subjectSelector = (TextView) view.findViewById(R.id.tv_select_subject);
		this.anchorView = view.findViewById(R.id.anchor);
		this.subjectLabel = (TextView) view.findViewById(R.id.choose_subject_id);
		emptyView = (TextView) view.findViewById(R.id.tv_batch_toc_list_empty_view);
		loader = view.findViewById(R.id.imgLoader);
		view.findViewById(R.id.ll).setOnClickListener(this);
		view.findViewById(R.id.ll_join_batch).setVisibility(View.GONE);
		// The first subject is the default; with exactly one subject the dropdown arrow drawable
		// is removed and the label no longer invites a choice.
		if(batch.getSubjects() != null && !batch.getSubjects().isEmpty()){
			subjectId= (batch.getSubjects().get(0).getId());
			this.subjectSelector.setText(""+batch.getSubjects().get(0).getName());
			if(batch.getSubjects().size() <= 1){
				this.subjectSelector.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				this.subjectLabel.setText("Subject :");
			}else{
				this.subjectLabel.setText("Choose Subject");
			}
		}else{
			MessageUtils.showMessage(mActivity, "subject id can't be null");
			// An empty subject id still lets loadToc run, so the request goes out with a blank
			// subject.
			subjectId= "";
		}
		
		
		this.subjectSelector.setOnClickListener(new SubjectClickListener(this));
		setupRecyclerView(view);
		// loadToc catches its own exceptions, so this try mainly guards setupCartButton.
		try{
			loadToc();
			setupCartButton(view);
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return view;
	}
	
	private void setupRecyclerView(View view) {
		recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is normally null here; when this fragment instance already holds one from an
        // earlier response, it is reattached at once so the list shows without waiting for a new
        // request.
        if(adapter != null){
        	recyclerView.setAdapter(adapter);
        }
    }

	/**
	 * Lists the subjects in a modal popup anchored at anchorView rather than at the tapped view;
	 * SubjectItemClickListener gets the popup and list to handle the choice.
	 */
	void showSubjectPopup(View view,
			ArrayList<Subjects> subjects) {
		int width = getResources().getDimensionPixelSize(R.dimen.PopupMenuWidth);
		ListPopupWindow popupWindow = new ListPopupWindow(getActivity());
		popupWindow.setContentWidth(width);
		popupWindow.setAnchorView(anchorView);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_bg));
		SubjectsDropdownAdapter adapter = new SubjectsDropdownAdapter(getActivity(), subjects);
		popupWindow.setAdapter(adapter);
		popupWindow.setOnItemClickListener(new SubjectItemClickListener(this, popupWindow,subjects));
		popupWindow.setDropDownGravity(Gravity.START);
		popupWindow.setModal(true);
		popupWindow.show();
		// ListPopupWindow only creates its ListView in show(), so the divider can only be styled
		// after the popup is shown.
		popupWindow.getListView().setDivider(new ColorDrawable(0xFFe0e0e0));
		popupWindow.getListView().setDividerHeight(getResources().getDimensionPixelSize(R.dimen.divider_height));
	}
	
	/**
	 * Defaults to false when the "Joined" argument is absent.
	 */
	private boolean isJoined(){
		if (getArguments().containsKey("Joined")){
			return getArguments().getBoolean("Joined");
		}else {
			return false;
		}
	}
	
	private void readArguments() {
		batch = getArguments().getParcelable("batchId");
		course = getArguments().getParcelable("courseId");
	}

	/**
	 * Only sets the text; visibility of the empty view is left to the layout.
	 */
	private void showEmptyMessage(String msg) {
		this.emptyView.setText(msg);
		
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsUtils.trackScreen("Coure_PDP_content_TOC");
	}

	/**
	 * Sets up the back and cart buttons; the cart is hidden for SD-card batches, and comparing
	 * with the constant first avoids a null-pointer exception when the platform is null.
	 */
	private void setupCartButton(View view){
		view.findViewById(R.id.btn_back).setOnClickListener(this);
		cartIcon = (ImageView) view.findViewById(R.id.imgCart);
		
		if(CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())){
			cartIcon.setVisibility(View.GONE);
		}else{
			cartIcon.setVisibility(View.VISIBLE);
		}
		cartIcon.setOnClickListener(this);
	}
	
	/**
	 * SD-card batches take the package path; all others ask for the suggested TOC listing.
	 */
	final void loadToc() {
		try{
		if(CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())){
			fetchPackageDetail();
		}else{
			fetchSuggestedToc();
		}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void showLoading(){
		recyclerView.setVisibility(View.GONE);
		loader.setVisibility(View.VISIBLE);
	}
	/**
	 * Also dismisses the progress dialog through the base activity, so getActivity must be that
	 * activity type.
	 */
	private void hideLoading(){
		recyclerView.setVisibility(View.VISIBLE);
		loader.setVisibility(View.GONE);
		((CyvivikBaseActivity) getActivity()).removeProgressDialog();
	}
	
	private void fetchPackageDetail() {
		try{
			// loadToc calls this only for SD-card batches, so requestData takes its SD-card
			// branch, which ignores this URL and reports with 182 rather than 22.
			String url = "https://globalapi.learnhub.example/app/webroot/v10/course/getPackageDetail/"+(batch != null?batch.getSection_id():"")+"/"+UserPrefs.getUserId(getActivity())+"/"+subjectId;
			this.requestData(url, 22);
		}catch(Exception e)
		{
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * Chooses one of three sources: the SD-card runnable on a new thread, a queued GET when the
	 * network is up and online mode is on, or else a CourseDataLoadTask run with the given request
	 * code.
	 */
	private void requestData(String url,int requestCode) {
		if(CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())){
			// These parameters feed SdCardContentRunnable, whose result returns through a
			// StringResponseListener bound to this fragment with request code 182.
			Map<String, String> params = new HashMap<String,String>();
			params.put("userId", UserPrefs.getUserId(getActivity()));
			params.put("courseId", batch.getCourse_id());
			params.put("subjectId", subjectId);
			params.put("expiry_date", batch.getExpired_on());
			params.put("deviceId", UserPrefs.getDeviceId(getActivity()));
			Log.d("SD CARD DETECTOR", "params :"+params);
			Runnable sdCardContentRunnable =  new SdCardContentRunnable(new StringResponseListener(getActivity(),this,182),
					params, getActivity(),182);
			Thread thread= new Thread(sdCardContentRunnable);
			thread.start();
		}else if (NetworkUtils.isNetworkAvailable(getActivity())&& OfflineModeUtils.isOnlineMode(mActivity)) {
			showLoading();
			ParamStringRequest requestNetwork = ParamStringRequest.newGetRequest(
					url, new StringResponseListener(getActivity(), this,requestCode));
			((CyvivikApplication)getActivity().getApplicationContext()).getPreferences().addToRequestQueue(requestNetwork, url);
		} else {
			CourseDataLoadTask asyncTask = new CourseDataLoadTask(url,
					new StringResponseListener(getActivity(), this,requestCode),
					buildRequestParams(), getActivity());
			asyncTask.execute(requestCode);
		}
	}
	
	/**
	 * courseId falls back to the section id when the batch has no course id; the offline load task
	 * and the save task in updateView both receive this same courseId and userId pair.
	 */
	private Map<String, String> buildRequestParams() {
		Map<String, String> params = new HashMap<String, String>();

		String id = batch.getCourse_id() ;
		if (id == null) {
			id = batch.getSection_id();
		}

		params.put("courseId", id);
		String userId =  UserPrefs.getUserId(mActivity);
		params.put("userId", userId);

		return params;
	}

	/**
	 * Case-insensitive and false for null, so "tdl" and "TDL" both match.
	 */
	private boolean isTdlSource(String source) {
		return source != null && source.equalsIgnoreCase("TDL");
	}
	private void fetchSuggestedToc() {
		showLoading();
		HashMap<String, String> params = (HashMap<String, String>) ((CyvivikBaseActivity) getActivity()).getBaseParams();
		params.put("userId", UserPrefs.getUserId(getActivity()));
		params.put("token", UserPrefs.getToken(getActivity()));
		params.put("checkContent", "Yes");
		// gradeId comes from the batch when set, otherwise from the stored user grade; without a
		// batch, packageId and subjectId are not sent.
		if(batch != null){
			if (!StringUtils.isBlank(batch.getGradeId())) {
				params.put("gradeId", batch.getGradeId());
			} else {
				params.put("gradeId", UserPrefs.getGradeId(mActivity));
			}
			params.put("packageId", batch.getCourse_id());
			params.put("subjectId", subjectId);
		}else{
			params.put("gradeId", UserPrefs.getGradeId(mActivity));
		}
		if(NetworkUtils.isNetworkAvailable(getActivity())&& OfflineModeUtils.isOnlineMode(mActivity)){
			ParamStringRequest request = ParamStringRequest.newPostRequest("https://meteorapi.learnhub.example:3000/course/suggestedCoursesTocListing", new FragmentRequest(this, getActivity(), this, 22), params);
			((CyvivikApplication)getActivity().getApplicationContext()).getPreferences().addToRequestQueue(request, "https://meteorapi.learnhub.example:3000/course/suggestedCoursesTocListing");
		}else{
			// Offline, a message is shown and the load task is run with request code 22 and the
			// same courseId and userId as the save task.
			MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
			CourseDataLoadTask asyncTask = new CourseDataLoadTask("https://meteorapi.learnhub.example:3000/course/suggestedCoursesTocListing", new StringResponseListener(getActivity(), this, 22), buildRequestParams(), getActivity());
			asyncTask.execute(22);
		}
	}

	@Override
	public void onClick(View v) {
		// Each case fires only for views that were given this fragment as their click listener.
		switch (v.getId()) {
		case R.id.btn_back:
			try{
			// popBackStackImmediate throws IllegalStateException once state is saved, which this
			// catch absorbs.
			getFragmentManager().popBackStackImmediate();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
		case R.id.ll:
			// In preview mode a hint is shown first, but the back stack is popped either way.
			if (getArguments().getBoolean("preview", false)) {
				MessageUtils.showMessage(getActivity(),"Please select chapter/topic of your choice");}
			getFragmentManager().popBackStack();
			break;
		case R.id.imgCart:
			mActivity.replaceFragment(new CyvivikCartFrgrament(), null, true);
			break;
		case R.id.btn_join_batch_online:
			logJoinClick();
			handleJoinClick(v, batch, course, CoursePriceHelper.getInstance().isTruthy(course.getIsFreeForPrev()));
			break;
			
		// Builds a purchase popup from the course's plan for the given hardware type; an empty
		// discounted price sends only the original price with null strike and discount values.
		case R.id.btn_join_batch_offline:
			try{
			purchaseDialog = new PurchasePopup();
			purchaseDialog.showPopup((Activity)v.getContext(), v,CourseConstants.HW_TYPE.ONLINE.getName());
			CoursePriceHelper helper= CoursePriceHelper.getInstance();
			Price_Info price = helper.findPriceInfo(CourseConstants.HW_TYPE.ONLINE,course.getPrice_info());
			// A missing plan makes price null, and the exception is caught after showPopup has
			// already run, so the remaining details are not set.
			String originalPrice = price.getPrice();
			String discountedPrice = price.getDiscounted_price();
			float discount = helper.discountPercent(originalPrice,discountedPrice);
			if(discountedPrice.isEmpty()){
				purchaseDialog.setPriceDetails(null, originalPrice, null);
			}else{
				purchaseDialog.setPriceDetails(originalPrice, discountedPrice, discount+"");
			}
			purchaseDialog.setCourseInfo( new CourseInfoRecord(course));
			purchaseDialog.setCourseName(course.getSize());
			if(!StringUtils.isBlank(price.getDuration())){
				purchaseDialog.setValidity(helper.formatDuration(price.getDuration()));
			}
			purchaseDialog.setPriceInfo(price);
			purchaseDialog.setListener(purchaseListener);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
			
		// Same popup setup as above, using the SD_CARD plan.
		case R.id.btn_join_batch_sdcard:
			try{
			purchaseDialog = new PurchasePopup();
			purchaseDialog.showPopup((Activity)v.getContext(), v,CourseConstants.HW_TYPE.SD_CARD.getName());
			CoursePriceHelper helper2= CoursePriceHelper.getInstance();
			Price_Info price2 = helper2.findPriceInfo(CourseConstants.HW_TYPE.SD_CARD,course.getPrice_info());
			String originalPrice2 = price2.getPrice();
			String discountedPrice2 = price2.getDiscounted_price();
			float discount2 = helper2.discountPercent(originalPrice2,discountedPrice2);
			if(discountedPrice2.isEmpty()){
				purchaseDialog.setPriceDetails(null, originalPrice2, null);
			}else{
				purchaseDialog.setPriceDetails(originalPrice2, discountedPrice2, discount2+"");
			}
			purchaseDialog.setCourseInfo( new CourseInfoRecord(course));
			purchaseDialog.setCourseName(course.getSize());
			if(!StringUtils.isBlank(price2.getDuration())){
				purchaseDialog.setValidity(helper2.formatDuration(price2.getDuration()));
			} 
			purchaseDialog.setPriceInfo(price2);
			purchaseDialog.setListener(purchaseListener);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
			
		// Same popup setup as above, using the PEN_DRIVE plan.
		case R.id.btn_join_batch_pendrive:
			try{
			purchaseDialog = new PurchasePopup();
			purchaseDialog.showPopup((Activity)v.getContext(), v,CourseConstants.HW_TYPE.PEN_DRIVE.getName());
			CoursePriceHelper helper3= CoursePriceHelper.getInstance();
			Price_Info price3 = helper3.findPriceInfo(CourseConstants.HW_TYPE.PEN_DRIVE,course.getPrice_info());
			String originalPrice3 = price3.getPrice();
			String discountedPrice3 = price3.getDiscounted_price();
			float discount3 = helper3.discountPercent(originalPrice3,discountedPrice3);
			if(discountedPrice3.isEmpty()){
				purchaseDialog.setPriceDetails(null, originalPrice3, null);
			}else{
				purchaseDialog.setPriceDetails(originalPrice3, discountedPrice3, discount3+"");
			}
			purchaseDialog.setCourseInfo( new CourseInfoRecord(course));
			purchaseDialog.setCourseName(course.getSize());
			if(!StringUtils.isBlank(price3.getDuration())){
				purchaseDialog.setValidity(helper3.formatDuration(price3.getDuration()));
			}
			purchaseDialog.setPriceInfo(price3);
			purchaseDialog.setListener(purchaseListener);
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			break;
			
		case R.id.iv_expand_group:
			// For a suggested course, teachers are told to log in as a student and others to join
			// first, before anything else happens.
			if(getArguments().getBoolean("extra_is_from_suggested_course")){
				if(getArguments().getBoolean("extra_is_from_suggested_course"))
				{
					if(UserRoles.isTeacher()){
						MessageUtils.showMessage(mActivity, "Please login as a student and Join the course first.");
						return;
					}else{
						MessageUtils.showMessage(mActivity, "Please Join the course first.");
						return;
					}
				
				}
			}
			break;
		case R.id.lblPreviewAvailable:
			MessageUtils.showMessage(mActivity, "To bo done.");
			break;
		default:
			break;
		}
	}

	
    /**
     * Sends the join-click analytics event; any exception, for example from a null course, is
     * swallowed so join handling still runs.
     */
    protected void logJoinClick() {
    	try{
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("course_id", course.getCourse_id());
		map.put("course_price", course.getPrice());
		StatsUtils.sendEventWithParams("coursescreen_join_clicked", map);
    	}catch(Exception e)
    	{
    		e.printStackTrace();
    	}
	}

	/**
	 * Teachers get the teacher popup and stop here; otherwise the joined state is read from the
	 * tapped button's text matching "Joined".
	 */
	private void handleJoinClick(View view, Batch batch, Course course, boolean isFree) {
		if (UserRoles.isTeacher()) {
			UserRoles.showTeacherPopup(getActivity());
			return;
		}
		boolean isJoined = (((TextView) view).getText().equals("Joined"));
		if (!isJoined) {
			if (batch != null) {
				StatsUtils.sendCourseEvent("course_join_clicked", batch.getCourse_id());
			}
			// The data source is read from the field this.batch, while the null test uses the
			// batch parameter that shadows it.
			if (!isTdlSource(this.batch.getDataFrom()) && batch == null) {
				MessageUtils.showToast(getActivity(),"Sorry! You can join this batch", Toast.LENGTH_SHORT);
			}
		}
	}
	
	@Override
	public void updateView(String response, boolean isSuccess, int requestCode) {
		// the fragment may already be detached when the response arrives
		try {
			// The response may arrive after detachment, so nothing touches views or the activity
			// when getActivity is null.
			if (getActivity() == null) {
				return;
			}
		// The loader is hidden for every request code, including unhandled ones.
		hideLoading();
		switch (requestCode) {
		case 22:
		case 144:
		case 182:
			try {
				Log.d("SD CARD DETECTOR", "response :"+response);
				if (isSuccess) {
						SchoolEraTocResponse chapterResponseObj  = null;
						try{ 
							 chapterResponseObj  = new Gson().fromJson(response,
								SchoolEraTocResponse.class);
							// Marking runs after the assignment, so if it throws on a missing
							// chapter list the parsed object is kept and still reaches the status
							// check.
							markChaptersPurchased(chapterResponseObj.getResult_data().getChapters());
						} catch (Exception e) {
							ErrorLogger.logException(e);
						}
						if (chapterResponseObj == null) {
							MessageUtils.showMessage(getActivity(), "Unable to load chapters");
							showEmptyMessage("Unable to load chapters");
							return;
						}
						// A false status clears to an empty adapter; for SD-card batches that
						// adapter is not attached, so the earlier list stays on screen while the
						// message is shown.
						if (!chapterResponseObj.isStatus()) {
							MessageUtils.showMessage(getActivity(), chapterResponseObj.getMessage());
							chapters = new ArrayList<Chapter>();
							chapterTopics = new HashMap<String, ArrayList<Chapter>>();
							this.adapter = new ChapterTocAdapter(getActivity(), chapters,chapterTopics, this,this, course);
							if(CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())){
								this.adapter.setShowTests(false);
							}else{
								recyclerView.setAdapter(adapter);
							}
							this.adapter.notifyDataSetChanged();
							showEmptyMessage(chapterResponseObj.getMessage());
							return;
						}
						// At least one chapter is needed to build the TOC; a null result or empty
						// chapter list gets the "no chapters" message.
						if (chapterResponseObj.getResult_data() != null &&
							chapterResponseObj.getResult_data().getChapters()!= null &&	chapterResponseObj.getResult_data().getChapters().size() >= 1) {
							populateToc(chapterResponseObj.getResult_data());
							// Responses with request code 144 or 182 are never saved; a code 22
							// response is saved only while the network is available.
							if (NetworkUtils.isNetworkAvailable(mActivity)
									&& requestCode != 144 && requestCode != 182) {
								CourseDataSaveTask asyncTask = new CourseDataSaveTask(
										response, buildRequestParams(), mActivity);
								asyncTask.execute(22);
							}
						} else {
							MessageUtils.showMessage(getActivity(), "No Chapters are added to this course");
							showEmptyMessage("No Chapters are added to this course");
						}
				} else {
					// On failure the raw response text is used both as the empty-view text and as
					// the message.
					showEmptyMessage(response);
					MessageUtils.showMessage(getActivity(), response);
				}
			} catch (Exception e) {
				e.printStackTrace();
				showEmptyMessage("No Chapters are added to this course");
			}
			break;
		
		default:
			break;
		}
		
		}catch(Exception e)
		{
			e.printStackTrace();
			showEmptyMessage("No Chapters are added to this course");
		}
	}

	/**
	 * For SD-card batches every chapter is flagged purchased and paid before display; a null list
	 * throws and is caught by the parse try.
	 */
	private void markChaptersPurchased(ArrayList<Chapter> chapters) {
		if(CourseConstants.HW_TYPE.SD_CARD.getId().equals(batch.getPlatform())){
			for (Chapter chapter : chapters) {
				chapter.setIs_purchased(true);
				chapter.setIsPaid(true);
			}
		}
	}
	
	/**
	 * Rebuilds state from scratch: for chapters headed "A" and "B" the map becomes A to A's topics
	 * and B to B's topics. The adapter shows notes, shows sizes only when an online plan exists,
	 * and locks when a paid SD-card plan exists.
	 */
	private void populateToc(SchoolEraTocResult tocResponse) {
		this.chapters = new ArrayList<Chapter>();
		this.chapterTopics = new HashMap<String, ArrayList<Chapter>>();
		ArrayList<Chapter> chaptersList = tocResponse.getChapters();
		this.chapters.addAll(chaptersList);
		if (this.chapters.size() > 0) {
			for (int i = 0; i < chapters.size(); i++) {
				chapterTopics.put(chapters.get(i).getHeading(),
						chapters.get(i).getTopics());
			}
		}
		this.adapter = new ChapterTocAdapter(getActivity(), chapters,chapterTopics, this,this, course);
		this.adapter.setShowNotes(true);
		this.adapter.setShowSizes(hasOnlinePrice(course.getPrice_info()));
		this.adapter.setLocked(hasSdCardPrice());
		recyclerView.setAdapter(adapter);
		this.adapter.notifyDataSetChanged();
	}
	

	/**
	 * The tag value is parsed as an adapter position, so "3" puts item 3 at the top with zero
	 * offset; non-numeric input is logged and the list does not move.
	 */
	private void scrollToPosition(String sizeId){
		try {
			int postion = Integer.parseInt(sizeId);
			// scroll to the given list position
			layoutManager.scrollToPositionWithOffset(postion, 0);
		} catch (Exception e) {
			ErrorLogger.logException(e);
		}
	}
	
	/**
	 * True when the course has a paid SD-card plan; populateToc uses this to lock the adapter.
	 */
	private boolean hasSdCardPrice() {
		return CoursePriceHelper.getInstance().hasPaidPlan(course.getPrice_info(), CourseConstants.HW_TYPE.SD_CARD);
	}
	
	/**
	 * True when any online plan exists, paid or not.
	 */
	private boolean hasOnlinePrice(ArrayList<Price_Info> info) {
		return CoursePriceHelper.getInstance().findPriceInfo(CourseConstants.HW_TYPE.ONLINE,info) != null;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// For suggested courses, an accessible chapter opens the tapped topic's content preview,
		// and a locked one shows the role-specific join message.
		if(getArguments().getBoolean("extra_is_from_suggested_course")){
			Chapter pdpChapter = chapters.get(groupPosition);
			if(CourseJoinManager.isChapterAccessible(pdpChapter)){
				Chapter topic = pdpChapter.getTopics().get(childPosition);
				openContentPreview(topic.getContent(), pdpChapter.getName(), topic.getName());
			}else{
				if(UserRoles.isTeacher()){
					MessageUtils.showMessage(mActivity, "Please login as a student and Join the course first.");
					return true;
				}else{
					MessageUtils.showMessage(mActivity, "Please Join the course first.");
					return true;
				}
			}
		}else{
			openChapterViewer(groupPosition, childPosition);
		}
		return true;
	}
	/**
	 * Sends the whole chapter list plus start indices to the viewer; a grade is filled in from
	 * user prefs when the batch has none. The result for request 7878 is delivered to the host
	 * activity, since it starts the viewer.
	 */
	private void openChapterViewer(int chapterIndex, int topicIndex) {
		if (chapters == null || chapters.isEmpty()) {
			MessageUtils.showMessage(mActivity, "No chapter or Topic added in this course.");
			return;
		}
		
		Intent intent = new Intent(mActivity, CourseViewerActivity.class);
		intent.putExtra("DEFAULT_CHAPTER_INDEX", chapterIndex);
		intent.putParcelableArrayListExtra("COURSE_VIEWER_CHAPTERS", chapters);
		intent.putExtra("DEFAULT_TOPIC_INDEX", topicIndex);
		Batch selectedBatch=getArguments().getParcelable("batchId");
		// The viewer receives the currently selected subject rather than the batch's first one.
		selectedBatch.setSubject_id(subjectId);
		if (StringUtils.isBlank(batch.getGradeId())) {
			batch.setGradeId(UserPrefs.getGradeId(mActivity));
		}
		intent.putExtra("batch",selectedBatch);
		intent.putExtra("courseId", (Course) getArguments().getParcelable("courseId"));
		mActivity.startActivityForResult(intent, 7878);
	}
	

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		openChapterViewer(groupPosition, 0);
		return true;
	}
	
	/**
	 * A single item is routed by file name: ".pdf" is only logged, ".mp4" plays in the media
	 * player, anything else opens ChapterContentFragment. Several items always open that fragment,
	 * which needs CourseDetailActivity as host.
	 */
	private void openContentPreview(ArrayList<Content> content, String chapterName, String topicName) {
		if (content == null || content.isEmpty()) {
			MessageUtils.showMessage(mActivity, "No content is available for preview.");
			return;
		}
		
		if(content.size() != 0 && content.size() == 1){
			String contentType = content.get(0).getNew_file_name();
			if(contentType.indexOf(".pdf") != -1){
				Log.e("data", "pdf");
			} else if(contentType.indexOf(".mp4") != -1){
				MediaPlayerUtils.playMedia(mActivity, content.get(0).getFile_path(), content.get(0).getId(),"","");
			} else {
				Bundle arguments = new Bundle();
				arguments.putParcelableArrayList("content", content);
				((CourseDetailActivity) getActivity()).replaceFragment(new ChapterContentFragment(), arguments, true);
			}
		}else{
			Bundle arguments = new Bundle();
			arguments.putParcelableArrayList("content", content);
			((CourseDetailActivity) getActivity()).replaceFragment(new ChapterContentFragment(), arguments, true);
		}
		
	}
	/**
	 * The tag holds the adapter position. If not joined, a false activity-wide join flag shows the
	 * join snackbar; otherwise a locked chapter opens the unlock dialog and an accessible one
	 * opens the viewer. If joined, the dialog shows only when the chapter is locked and the
	 * session lacks full access.
	 */
	@Override
	public void onChapterActionClick(View v) {
		selectedIndex = (Integer) v.getTag();
		selectedChapter = adapter.getChapters().get(selectedIndex);
		if (!isJoined()) {
			if(!CourseDetailActivity.joinCourse){
				showJoinSnackbar(mActivity,"Please Join the course", MessageUtils.displayDuration);
			}else if(!CourseJoinManager.isChapterAccessible(selectedChapter)){
				StatsUtils.sendEvent("toc_unlock_clicked");
				UnlockChapterCourseDialog.newInstance(new ChapterCoursePurchaseInfo(selectedChapter.getPackageId(), course.getCourse_name(), selectedChapter.getHeading(), selectedChapter.getPrice(), selectedChapter.getDiscountedPrice(), course.getSubject_id(), selectedChapter.getid(), selectedChapter.getPackageSubscriptionId(),"0",selectedChapter.getDuration())).show(mActivity.getSupportFragmentManager(),"purchase");
			}else{
				StatsUtils.sendEvent("toc_read_clicked");
				openChapterViewer(selectedIndex, 0);
			}
		} else if (!CourseJoinManager.isChapterAccessible(selectedChapter) && !UserSession.getInstance().hasFullAccess() ) {
			StatsUtils.sendEvent("toc_unlock_clicked");
			UnlockChapterCourseDialog.newInstance(new ChapterCoursePurchaseInfo(selectedChapter.getPackageId(), course.getCourse_name(), selectedChapter.getHeading(), selectedChapter.getPrice(), selectedChapter.getDiscountedPrice(), course.getSubject_id(), selectedChapter.getid(), selectedChapter.getPackageSubscriptionId(),"0",selectedChapter.getDuration())).show(mActivity.getSupportFragmentManager(),"purchase");
		} else {
			StatsUtils.sendEvent("toc_read_clicked");
			openChapterViewer(selectedIndex, 0);
		}
	}

	/**
	 * The size id is treated as a list position; see scrollToPosition.
	 */
	@Override
	public void onTagClick(String sizeId) {
		scrollToPosition(sizeId);	
	}
	
	/**
	 * Registers this fragment as the activity's join listener so onDone follows a join made from
	 * the snackbar's JOIN action; the snackbar attaches to the context activity's content_frame.
	 */
	public void showJoinSnackbar(Context context, String message, int duration) {
		// a join from this snackbar opens the chosen chapter (onDone)
		((CourseDetailActivity) mActivity).mOnCourseJoinLisner= this;
		Snackbar.make(((CyvivikBaseActivity) context).findViewById(R.id.content_frame),
				message,
				duration).
				setActionTextColor(context.getResources().getColor(R.color.ButtonColorWhenPrimaryIsGreen)).
				setAction("JOIN", new JoinCourseClickListener(this)).
				show();
	}
	
	@Override
	public void onDone() {
		// Repeats the unlock-or-open choice for the chapter saved by onChapterActionClick, without
		// the full-access check used on the joined path.
		if(!CourseJoinManager.isChapterAccessible(selectedChapter)){
			StatsUtils.sendEvent("toc_unlock_clicked");
			UnlockChapterCourseDialog.newInstance(new ChapterCoursePurchaseInfo(selectedChapter.getPackageId(), course.getCourse_name(), selectedChapter.getHeading(), selectedChapter.getPrice(), selectedChapter.getDiscountedPrice(), course.getSubject_id(), selectedChapter.getid(), selectedChapter.getPackageSubscriptionId(),"0",selectedChapter.getDuration())).show(mActivity.getSupportFragmentManager(),"purchase");
		}else{
			openChapterViewer(selectedIndex, 0);
		}
	}
}
