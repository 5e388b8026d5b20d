/*
 * Builds and drives the home wall screen: a fun zone feed list whose non-selectable header holds
 * the wall (subscription tile, course, test and tutor counts, course pagers and the question of
 * the day). Wall data comes either from the login session, where it is consumed once, or from a
 * profile POST whose response is cached until the next midnight and then shown through
 * showWallData. The question of the day is rendered into a WebView, either as selectable options
 * or, once submitted, as a review of the correct option with solution and stats. Submitting an
 * answer posts it with a correctness flag, and further fun zone pages are requested with the
 * current pageNo. Preference flags for wall update and subscription success decide whether
 * onResume refetches.
 */
package com.cyvivik.schooleraglobal.iprofwall.handlers;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.iprofwall.adapter.CoursePagerAdapter;
import com.cyvivik.schooleraglobal.iprofwall.adapter.FunZoneFeedAdapter;
import com.cyvivik.schooleraglobal.iprofwall.db.QodWallDatabase;
import com.cyvivik.schooleraglobal.iprofwall.model.FunZoneListingModel;
import com.cyvivik.schooleraglobal.iprofwall.model.CyvivikWallDataModel;
import com.cyvivik.schooleraglobal.iprofwall.model.Option_data;
import com.cyvivik.schooleraglobal.iprofwall.model.Question_of_day_data;
import com.cyvivik.schooleraglobal.nativeads.controllers.NativeAdController;
import com.cyvivik.schooleraglobal.preferece.activities.PrefereceActivity;
import com.cyvivik.schooleraglobal.subscription.activities.SubscriptionActivity;
import com.cyvivik.schooleraglobal.taketest.activities.TestHtmlRenderer;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivityNew;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.studentdashboard.dbtable.RefineParameterTable;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Clicks from every tappable tile and button on the wall land in the single onClick switch below,
 * keyed by view id.
 */
public class WallFragment extends BaseFragment implements View.OnClickListener{

	private TextView pricePlanText;

	private TextView startNowBmsText;

	private ViewPager courseViewPager;

	private ViewPager hardwareCourseViewPager;

	/**
	 * Feeds the fun zone ListView; entries are appended from the wall data after the question of
	 * the day is shown.
	 */
	FunZoneFeedAdapter funZoneAdapter;
	
	private ListView funZoneList;

	FunZoneListingModel funZoneListing;

	int funZoneIndex;
	
	private TextView questionTitleView;
	
	private TextView questionStatsView;
	
	private View statsBottomLine;
	
	private View statsTopLine;

	private View adView;
	
	private Button changeButton;

	private LinearLayout tutorArea;
	private Button submitButton;
	private boolean isCorrect;
	String selectedOptionId;
	
	private NativeAdController adLoader;
		/**
		 * Created once in onCreate; it survives view rebuilds because the fragment instance is
		 * retained.
		 */
		QodWallDatabase wallHelper;
		/**
		 * Holds the current wall response; showWallData, showQuestionOfDay, isAnswerCorrect and
		 * loadFunZone all read it without null checks, so it must be set before they run.
		 */
		CyvivikWallDataModel wallData = null;
		/**
		 * Either the first question of the wall data or the stored version of it returned by
		 * wallHelper for this user.
		 */
		Question_of_day_data questionOfDay=null;

		/**
		 * Inflated wall layout that is added as the list header, so it scrolls together with the
		 * fun zone feed.
		 */
		View wallView=null;
		private View funZoneView=null;

	/**
	 * Page number sent to the fun zone feed; reset to 1 when the view is created and whenever the
	 * wall is refetched.
	 */
	int pageNo = 1;

	Boolean funZoneLoading = false;

	private WebView questionWebView=null;

	/**
	 * One flag per option of the question of the day, in the same order as its option data;
	 * rebuilt as all false each time the options are rendered.
	 */
	ArrayList<Boolean> optionChecked = new ArrayList<Boolean>();
	private CardView subscriptionCard;
	private TextView planHeading;
	private TextView planDescription;
	private LinearLayout subscriptionLines;

	boolean firstLoad = true;

	private int scrollOffset = 0;

	public WallFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps this fragment object across configuration changes, so fields such as wallHelper
		// persist while the views are rebuilt in onCreateView.
		setRetainInstance(true);
		wallHelper = new QodWallDatabase(mActivity);
		
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		((MainActivity) getActivity()).setHeaderName("");
		((MainActivity) getActivity()).showFabMenu(false);
		firstLoad = true;
		funZoneView = inflater.inflate(R.layout.wall_funzone, null);
		wallView = inflater.inflate(R.layout.cyvivik_wall, null);

		// Must run before setPriceClickListeners, which uses the two text views this binds.
		bindSubscriptionViews(wallView);
		setPriceClickListeners();

		adView = wallView.findViewById(R.id.ad_view);
		wallView.findViewById(R.id.course_area).setOnClickListener(this);
		
		submitButton = (Button )wallView.findViewById(R.id._submit);
		submitButton.setOnClickListener(this);
		
		changeButton = (Button )wallView.findViewById(R.id.change);
		changeButton.setOnClickListener(this);
		
		questionWebView=(WebView )wallView.findViewById(R.id.webView3);
		questionTitleView=(TextView )wallView.findViewById(R.id.quest_title);
		questionStatsView=(TextView )wallView.findViewById(R.id.quest_stats);
		statsBottomLine = wallView.findViewById(R.id.quest_stats_bottom_hor_line);
		statsTopLine=wallView.findViewById(R.id.quest_stats_top_hor_line);

		tutorArea = (LinearLayout) wallView.findViewById(R.id.tutor_area);
		tutorArea.setOnClickListener(this);

		courseViewPager = (ViewPager) wallView.findViewById(R.id.course_view_pager);

		if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT < 17)
			questionWebView.setLayerType(
					View.LAYER_TYPE_SOFTWARE, null);

		questionWebView.getSettings().setJavaScriptEnabled(true);
		questionWebView.getSettings().setSupportZoom(true);
		questionWebView.getSettings().setBuiltInZoomControls(true);
		// Page scripts in the question WebView can call WallJsInterface under the name "Android".
		questionWebView.addJavascriptInterface(new WallJsInterface(this, getActivity()), "Android");

		funZoneList= (ListView )funZoneView.findViewById(R.id.fun_zone);
		funZoneAdapter=new FunZoneFeedAdapter(
					mActivity, 
					R.layout.popup_dailidose_detail, 
					funZoneList
					);
		
		 // Header must be added before setAdapter; it is passed as not selectable so list clicks
		 // on it are ignored.
		 funZoneList.addHeaderView(wallView, null, false);
		
			funZoneList.setAdapter(funZoneAdapter);

		funZoneList.setOnScrollListener(new WallScrollListener(this));
		pageNo=1;
		// Session data is taken once: it is cleared from the session right after, so a later view
		// rebuild finds null and goes through refreshWall instead.
		wallData=UserSession.getInstance().getLoginResult().getWallData();
		if(wallData==null){
			// Forces refreshWall to fetch; it clears the flag at once, so the onResume call that
			// follows does not fetch a second time unless a flag is set again.
			UserPrefs.setWallUpdate(mActivity,true);
			refreshWall();
		}
		else{
			UserSession.getInstance().getLoginResult().setWallData(null);
			showWallData();
		}
		
		return funZoneView;
	}

	private void setPriceClickListeners() {
		pricePlanText.setOnClickListener(this);
		startNowBmsText.setOnClickListener(this);
	}

	/**
	 * Returns true if the given view is at least partly visible inside the fun zone list.
	 */
	final boolean isViewVisible(View view) {
		// Any exception is printed and reported as not visible.
		try {
			Rect rect = new Rect();
			funZoneList.getHitRect(rect);
			if (view.getLocalVisibleRect(rect)) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	private void refreshWall(){
		try{
			// Runs only when a wall update or a successful subscription was flagged; both flags
			// are cleared before fetching so repeated calls do not refetch.
			if(UserPrefs.isWallUpdate(mActivity) || UserPrefs.isSubscriptionSuccess(mActivity)){
				UserPrefs.setWallUpdate(mActivity,false);
				UserPrefs.setSubscriptionSuccess(mActivity,false);
			pageNo=1;
			// The feed is emptied and paging restarts at 1 so the refetched wall does not append
			// to stale entries.
			if(funZoneAdapter!=null)
				funZoneAdapter.clear();
			fetchWallData();
			}
		}
		catch (Exception e) {
			ErrorLogger.reportError(e);
		}
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();
		
		StatsUtils.trackScreen("wall_home");
		mActivity.setBannerEnabled(true,"wall");
		refreshWall();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mActivity.setBannerEnabled(false,"wall");
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.change: {
				StatsUtils.sendEvent("wall_change_clicked");
				
				Intent mIntent = new Intent(getActivity(), PrefereceActivity.class);
				mIntent.putExtra("is_from_registration", false);
				startActivity(mIntent);
				break;
			}
			case R.id.tutor_area: {
				StatsUtils.sendEvent("wall_tutors_clicked");
				// Saved tutor refine filters are wiped before the tutor screen opens, so it starts
				// unfiltered.
				RefineParameterTable refineParameterTable = new RefineParameterTable(mActivity);
				refineParameterTable.deleteAll();
				startActivity(new Intent(getActivity(), TutorBaseActivity.class));
				break;
			}
			case R.id.course_area: {
				StatsUtils.sendEvent("wall_courses_clicked");
				startActivity(new Intent(mActivity, CourseListingActivity.class));
				break;
			}
			case R.id.text_area: {
				StatsUtils.sendEvent("wall_tests_clicked");
				Intent detailsIntent = new Intent(mActivity, TestListingActivityNew.class);
				mActivity.startActivity(detailsIntent);
				break;
			}
			case R.id.tv_price_plan: {
				Intent mIntent = new Intent(mActivity, SubscriptionActivity.class);
				mIntent.putExtra("isFromSubscription", 2);
				startActivity(mIntent);
				break;
			}
			case R.id.tv_start_now_bms: {
				// Guests are sent to the login dialog instead of the score screen; the result is
				// delivered to the activity, since it starts the request.
				if (UserSession.getInstance().getLoginResult().is_guest_user()) {
					try {
						Intent mIntent = new Intent(
								mActivity,
								LoginSignupDialogActivity.class
						);
						mActivity.startActivityForResult(mIntent, LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST);

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					startActivity(new Intent(mActivity, BMSActivity.class));
				}
				break;
			}
			case R.id._submit: {
				// Only the first checked index is submitted; its position maps straight to
				// option_data because optionChecked was built in that order. With nothing checked
				// no request is sent, but the analytics event below still fires.
				for (int x = 0; x < optionChecked.size(); x++) {
					if (optionChecked.get(x)) {
						String optId = questionOfDay.getOption_data()[x]
								.getOption_id();
						selectedOptionId = optId;
						submitAnswer(optId, isAnswerCorrect(optId));
						break;
					}
				}
				try {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Question id", questionOfDay.getQuestion_id());
					StatsUtils.sendEventWithParams("wall_QOD_clicked", map);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	/**
	 * Compares case-insensitively against the correct option of the first question in wallData;
	 * any exception, such as missing data, is reported and yields false.
	 */
	Boolean isAnswerCorrect(String selectedOption){
		Boolean correct=false;
		try{
		correct= wallData.getQuestion_of_day_data()[0].getQuestion_correct_option_id().equalsIgnoreCase(selectedOption);
			}
			catch (Exception e) {
			ErrorLogger.reportError(e);
		}
		return correct;
	}


	/**
	 * Requests the next fun zone page only when online, the server total exceeds 5, and the
	 * adapter does not already hold that total. For example, a total of 12 with 12 entries loaded
	 * sends nothing.
	 */
	final void loadFunZone(int reqCode) { 
		
		int maxTests 	= wallData.getTotal_funzone_count();

		if(NetworkUtils.isNetworkAvailable(mActivity)
				&& maxTests > 5 
				&& maxTests!=funZoneAdapter.getCount()){
			String url = "";
			funZoneLoading = true;
			// Only request code 114 maps to a feed URL; any other code leaves the URL empty.
			switch (reqCode) {
				case 114:{
					url = "https://api.example:3000/user/getFeeds";
					break;
				}
			}
				// The request code is passed to FunZoneRequest and to the params builder, where it
				// tags the log line.
				ParamStringRequest newRequest = ParamStringRequest
							.newPostRequest(
										url, 
										new FunZoneRequest(
															this, 
															getActivity(), 
															new FunZoneCallback(this), 
															reqCode
														), 
										buildFunZoneParams(reqCode)
									);
				((CyvivikApplication)mActivity.getApplicationContext()).getPreferences().addToRequestQueue(newRequest,url);
			
		}
	}

	/**
	 * Adds user id, the activity's selected subject, grade, category and subcategory, the page and
	 * the token to the base params; any exception returns null instead of a partial map.
	 */
	private Map<String, String> buildFunZoneParams(int reqCode) {
		HashMap<String, String> objParams = null;
		try {
			objParams = getBaseParams();
			objParams.put("userId", UserPrefs.getUserId(getActivity()));
			objParams.put("subjectId", ((MainActivity) mActivity).getSelectedSubjectID());
			objParams.put("gradeId", ((MainActivity) mActivity).getSelectedGrade());
			objParams.put("categoryId", ((MainActivity) mActivity).getSelectedCategory());
			objParams.put("subcategoryId", ((MainActivity) mActivity).getSelectedSubCategory());
			objParams.put("pageNo", pageNo + "");
			objParams.put("token", UserPrefs.getToken(mActivity));
			// the auth token is kept out of the log
			HashMap<String, String> loggedParams = new HashMap<String, String>(objParams);
			loggedParams.remove("token");
			Log.i("Request ---- " + reqCode, loggedParams.toString());
		} catch (Exception e) {
			objParams = null;
		}

		return objParams;
	}

	/**
	 * Picks the first question of the day, lets the local database replace it with the stored copy
	 * for this user, and falls back to the server copy if that yields null. A submitted question
	 * is shown as a review; otherwise its options are rendered for answering.
	 */
	private void showQuestionOfDay(){
		try{

			questionOfDay=null;
			if(wallData.getQuestion_of_day_data().length!=0){
				 questionOfDay=wallData.getQuestion_of_day_data()[0];

				if(questionOfDay!=null){
					questionOfDay=wallHelper.loadQuestionOfDay(UserPrefs.getUserId(mActivity), questionOfDay);
				}

				if(questionOfDay==null)
					questionOfDay=wallData.getQuestion_of_day_data()[0];

			}


		if(questionOfDay!=null) {
			String questionTitleText = questionOfDay.getQuestion_title();
			questionTitleView.setText("" + questionTitleText);
			// Review branch appends fun zone entries and loads ads itself, then returns, so the
			// shared tail at the end of this method does not add them twice.
			if(questionOfDay.isQuestion_submit_status()){
				showAnswerReview();
				wallView.findViewById(R.id.test_area).setVisibility(View.VISIBLE);
				if (wallData.getTotal_funzone_count() > 0)
					funZoneAdapter.addEntries(wallData.getFun_zone());
				loadAds();
				return;
			}
			questionStatsView.setVisibility(View.GONE);
			statsBottomLine.setVisibility(View.GONE);
			statsTopLine.setVisibility(View.GONE);

			
			submitButton.setVisibility(View.VISIBLE);
		String questionText=questionOfDay.getQuestion_statement();
			// A blank statement falls back to the question image.
			if(StringUtils.isBlank(questionText))
				questionText=questionOfDay.getQuestion_img();
			
		if(questionOfDay.getOption_data()==null){
			MessageUtils.showMessage(getActivity(), "Sorry! This option is not available");
			// Returning here leaves the method, so fun zone entries and ads are not loaded for a
			// question without options.
			return;
		}

		//Show options
			int optionSize = questionOfDay.getOption_data().length;
			String[] optionText = new String[optionSize];
			String[] optionIds = new String[optionSize];

			String htmlContent = "";

			optionChecked.clear();
			for (int i = 0; i < optionSize; i++) {
				optionChecked.add(new Boolean(false));
				String row = new String(TestHtmlRenderer.getOptionRowTemplate());

				// Placeholders are filled per index; for option 2 the row gets id "checkbox-2",
				// value "2" and option id "option-2". The placeholders contain no regex
				// metacharacters, so replaceAll acts as a plain replace.
				String templateString = row.replaceAll("CHECK_BOX_ID", ("checkbox-" + i))
						.replaceAll("CHECK_BOX_VALUE", (i + ""));
				String optionId = "option-" + i;
				String inputRowHtml = templateString.replaceAll("CHECK_BOX_OPTION_ID", optionId);
				optionIds[i] = optionId;

				String optionStrContent= questionOfDay.getOption_data()[i].getOption_statement();



				if(StringUtils.isBlank(optionStrContent))
					optionStrContent=questionOfDay.getOption_data()[i].getOption_img();


				optionText[i] = TestHtmlRenderer.buildHtmlContent(optionStrContent, null);
				htmlContent += inputRowHtml;
			}
		boolean isEnable=true;
		boolean canShowHelpImage=true;
		// Options are enabled for selection, and the help image is always allowed here; the
		// solution argument is empty because nothing has been answered yet.
		TestHtmlRenderer.loadTestPage(questionWebView, questionText, "", htmlContent, optionIds, optionText, isEnable, false, canShowHelpImage, "");

			wallView.findViewById(R.id.test_area).setVisibility(View.VISIBLE);
		}
		else
			wallView.findViewById(R.id.test_area).setVisibility(View.GONE);
		}
		catch (Exception e) {
			ErrorLogger.reportError(e);
		}
		// Reached after normal rendering or after a caught exception, so the feed and ads still
		// load when rendering fails.
		if (wallData.getTotal_funzone_count() > 0)
			funZoneAdapter.addEntries(wallData.getFun_zone());
			
		loadAds();
		
	}
	/**
	 * Renders only the correct option into one-slot arrays as "option-0", labelled by whether the
	 * user picked it, with the solution block and the answer percentage below. Inputs are disabled
	 * and the submit button is hidden.
	 */
	final void showAnswerReview(){
		try {

			String htmlContent = "";
			String qSolutionText = "";

			Option_data[] data = questionOfDay.getOption_data();
			final int optionSize = data.length;

		String[] optionText = new String[1];
		String[] optionIds = new String[1];

		String questionText=questionOfDay.getQuestion_statement();
		
		if(StringUtils.isBlank(questionText))
			questionText=questionOfDay.getQuestion_img();
		
			for (int i = 0; i < optionSize; i++) {
				Option_data optionData = data[i];

				// Options other than the correct one are skipped entirely, so a wrong pick is only
				// named in the message, not shown.
				if(optionData.getOption_id().equals(questionOfDay.getQuestion_correct_option_id())){
					String row = new String(TestHtmlRenderer.getQodOptionSubmittedTemplate());
					optionIds[0] = "option-0";

					String solutionText = questionOfDay.getQuestion_solution_text();
						if (StringUtils.isBlank(solutionText))
							solutionText = questionOfDay.getQuestion_solution_img();

					qSolutionText = "";

					// Solution text, or the solution image if the text is blank, is wrapped in a
					// styled block; if both are blank no block is added.
					if (!StringUtils.isBlank(solutionText)) {
						qSolutionText = "<div style=\" background-color:#FFF; padding:10px;\" class=\"solution_text\"><span style=\"display:block;font-size:12px;font-weight:bold;\">Solution</span>"+
								"<p style=\"display:block;font-size:12px;\">" + solutionText + "</p>"
								+ "</div>";
					}

					String templateString;

					// Because && binds tighter than ||, this is true when either this session's
					// submitted id or the stored selected id equals the correct option.
					if(selectedOptionId != null && optionData.getOption_id().equals(selectedOptionId)
							||
							optionData.getOption_id().equals(questionOfDay.getUser_selected_option_id())){
						templateString = row.replaceAll("WRONG_ANSWER_TEXT", "")
								.replaceAll("CORRECT_ANSWER_LABLE", "Correct Answer");
					}
					else{
						templateString = row.replaceAll("WRONG_ANSWER_TEXT", "<span class=\"firstrowshow\">You have given wrong answer </span>")
								.replaceAll("CORRECT_ANSWER_LABLE", "Correct Answer is");
					}

					String optionStrContent=optionData.getOption_statement();

					if(StringUtils.isBlank(optionStrContent))
						optionStrContent=optionData.getOption_img();

					optionText[0] = TestHtmlRenderer.buildHtmlContent(optionStrContent, null);
					htmlContent += templateString;
				}
			}

			// Help images are requested only while the network is up.
			boolean canShowHelpImage= NetworkUtils.isNetworkAvailable(mActivity);
			boolean isEnable=false;
		TestHtmlRenderer.loadTestPage(questionWebView,  questionText, "", htmlContent, optionIds, optionText, isEnable, false, canShowHelpImage, qSolutionText);

			String questionStats=questionOfDay.getPercentageStat();
		if(!StringUtils.isBlank(questionStats)){
			questionStatsView.setVisibility(View.VISIBLE);
			SpannableString spannablePercentage = new SpannableString(questionStats + " " + questionOfDay.getPercentageMsg());
			// Only the percentage part is coloured; for "62%" followed by a message, characters 0
			// to 3 get the blue span and the message keeps the default colour.
			spannablePercentage.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.PrimaryColorBlue)), 0, questionStats.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			questionStatsView.setText(spannablePercentage);
			
			statsBottomLine.setVisibility(View.VISIBLE);
			statsTopLine.setVisibility(View.VISIBLE);
		}

			submitButton.setVisibility(View.GONE);
		}
		catch (Exception e) {
			ErrorLogger.reportError(e);
		}

	}
	
	/**
	 * Stores the correctness, sends the answer with correctAns as "1" or "0" and mode "CYVIVIK",
	 * and shows a progress dialog while QuestionSubmitCallback handles the reply.
	 */
	void submitAnswer(String selectedOption, Boolean correct) {
		isCorrect = correct;
		HashMap<String, String> objParams = getBaseParams();
		objParams.put("token", UserPrefs.getToken(mActivity));
		objParams.put("userId", UserPrefs.getUserId(mActivity));
		// Grade and subject come from the question itself, not from the user's current
		// preferences.
		objParams.put("gradeId", questionOfDay.getGrade_id());
		objParams.put("subjectId", questionOfDay.getSubject_id());
		objParams.put("questionId", questionOfDay.getQuestion_id());
		objParams.put("userAns", selectedOption);
		objParams.put("mode", "CYVIVIK");

		if (isCorrect) {
			objParams.put("correctAns", "1");
		} else {
			objParams.put("correctAns", "0");
		}

		mActivity.showProgressDialog();
		ParamStringRequest newRequest = ParamStringRequest
				.newPostRequest(
						"https://api.example:3000/test/submitQod",
						new WallDataRequest(
								WallFragment.this,
                                getActivity(),
								new QuestionSubmitCallback(this),
                                0
						),
						objParams
				);
		((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(newRequest, "https://api.example:3000/test/submitQod");
	}

	/**
	 * Requests the wall data from the server; the response is cached until midnight.
	 */
	void fetchWallData() {
	try{
		((MainActivity) getActivity()).showProgressDialog();
		ParamStringRequest newRequest = ParamStringRequest
				.newPostRequest(
						"https://api.example:3000/user/profile",
						new CourseListRequest(
								this,
								getActivity(),
								new LoginResponseCallback(this),
								0
						),buildUserParams()
                );
        // Cache lifetime is the seconds left until the next local midnight. For example, at
        // 22:30:00 midnight is 5400 seconds away; integer division drops any fraction of a second.
        Calendar cal = Calendar.getInstance();
	cal.add(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        newRequest.setCacheResponseForSeconds((cal.getTimeInMillis()-System.currentTimeMillis())/1000L);
		((CyvivikApplication) getActivity().getApplicationContext()).getPreferences().addToRequestQueue(newRequest, "https://api.example:3000/Wall/getWallData");
	}
	catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A new ad controller is created on each call when online; offline, no ad is requested.
	 */
	private void loadAds() {
		if (NetworkUtils.isNetworkAvailable(mActivity)) {
            adLoader =new NativeAdController(mActivity,"wall","https://ads.example/ad_request.php",adView);
        }
	}

	/**
	 * Shows the data got from the server.
	 */
	void showWallData(){
try{
	// Each section below has its own try block, so a failure in one count does not stop the others
	// from showing.
	updateSubscriptionTile(wallView);
	//Show courses count
	if(wallData.getCourse_count()!=null){
		// A zero course count greys out and disables the course tile; a non-zero count re-enables
		// it.
		if(wallData.getCourse_count().equalsIgnoreCase("0")){
			wallView.findViewById(R.id.course_area).setBackgroundResource(R.drawable.grey);
			((TextView)wallView.findViewById(R.id.count_course)).setText(wallData.getCourse_count()+" Courses");
			wallView.findViewById(R.id.course_area).setEnabled(false);
			}
		else{

			((TextView)wallView.findViewById(R.id.count_course)).setText(wallData.getCourse_count()+" Courses");
			wallView.findViewById(R.id.course_area).setEnabled(true);
		}
		wallView.findViewById(R.id.course_area).setOnClickListener(this);
		
	}
}
catch (Exception e) {
	e.printStackTrace();
}
		try {
	//Show test count
	if(wallData.getTest_count()!=null){
		// A zero test count greys out and disables the test tile; a non-zero count re-enables it
		// and restores the blue background.
		if(wallData.getTest_count().equalsIgnoreCase("0")){
			wallView.findViewById(R.id.text_area).setBackgroundResource(R.drawable.grey);
			((TextView)wallView.findViewById(R.id.count_test)).setText(wallData.getTest_count()+ " Tests");
			wallView.findViewById(R.id.text_area).setEnabled(false);
		}
		else{
			((TextView)wallView.findViewById(R.id.count_test)).setText(wallData.getTest_count()+ " Tests");
			wallView.findViewById(R.id.text_area).setEnabled(true);
			wallView.findViewById(R.id.text_area).setBackgroundResource(R.drawable.blue);
		}
		wallView.findViewById(R.id.text_area).setOnClickListener(this);
	}

}catch (Exception e) {
	e.printStackTrace();
}
		try {
			
			if(wallData.getTutor_count()!=null){
				// A zero tutor count shows only the word "Tutors" without a number.
				if(wallData.getTutor_count().equalsIgnoreCase("0")){
					((TextView)wallView.findViewById(R.id.count_tutor)).setText("Tutors");
				}
				else{
					((TextView)wallView.findViewById(R.id.count_tutor)).setText(wallData.getTutor_count()+ " Tutors");	
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		int totalCoursesSize = wallData.getTrending_courses().size();
		if (totalCoursesSize > 0) {
			wallView.findViewById(R.id.course_main_area).setVisibility(View.VISIBLE);

			CoursePagerAdapter adapter = new CoursePagerAdapter(mActivity, wallData.getTrending_courses(),false);
			courseViewPager.setAdapter(adapter);
			// Keeping as many offscreen pages as there are courses means every page stays built
			// once created.
			courseViewPager.setOffscreenPageLimit(adapter.getCount());

			// With several courses, right padding and clipToPadding false let the next card show
			// at the edge. The later setPageMargin call replaces the first, so the gap between
			// pages is half of 16dp in pixels.
			if (totalCoursesSize > 1) {
				int sidePadding = BitmapUtils.dpToPx(32, mActivity);
				courseViewPager.setPageMargin(sidePadding);
				courseViewPager.setPadding(0, 0, sidePadding, 0);
				courseViewPager.setClipToPadding(false);
				int margin = BitmapUtils.dpToPx(16, mActivity);
				courseViewPager.setPageMargin(margin / 2);
				courseViewPager.setPageMarginDrawable(R.color.light_background_white);
			} else {
				// With a single course the pager instead fills the width with a 16dp right margin.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, BitmapUtils.dpToPx(16, mActivity), 0);
				courseViewPager.setLayoutParams(params);
			}
		} else {
			wallView.findViewById(R.id.course_main_area).setVisibility(View.GONE);
		}

		String string=UserPrefs.getGradeName(mActivity)+": "+ UserPrefs.getSelectedSubject(mActivity);
		((TextView) wallView.findViewById(R.id.textView22)).setText(string);

		// Runs last, and in turn adds the fun zone entries and loads ads.
		showQuestionOfDay();
	}

	private void bindSubscriptionViews(View view){
		pricePlanText = (TextView) view.findViewById(R.id.tv_price_plan);
		startNowBmsText = (TextView) view.findViewById(R.id.tv_start_now_bms);
		hardwareCourseViewPager = (ViewPager) view.findViewById(R.id.course_view_pager_hardware);
		subscriptionCard = (CardView) view.findViewById(R.id.cv_subscriptions_tile);
		planHeading = (TextView) view.findViewById(R.id.tv_plan_heading);
		planDescription = (TextView) view.findViewById(R.id.tv_plan_descrption);
		subscriptionLines = (LinearLayout) view.findViewById(R.id.lines_for_subscription);
	}

	/**
	 * Subscribed users lose the subscription tile and its divider lines and see the subscribed
	 * course pager instead; for others the tile is left as laid out.
	 */
	private void updateSubscriptionTile(View view) {
		UserSession.getInstance().getLoginResult().getSubscriptionType();
		if (UserSession.getInstance().isSubscribed()) {
			subscriptionCard.setVisibility(View.GONE);
			subscriptionLines.setVisibility(View.GONE);
			showHardwareCourses();
		}
	}

	/**
	 * Fills the subscribed-course pager with the same layout rules as the trending pager; a null
	 * or empty course list hides its area.
	 */
	private void showHardwareCourses() {
		if (wallData.getCourse_data() != null) {
			int totalCoursesSize = wallData.getCourse_data().size();
			if (totalCoursesSize > 0) {
				wallView.findViewById(R.id.course_main_area_hardware).setVisibility(View.VISIBLE);
				CoursePagerAdapter adapter = new CoursePagerAdapter(mActivity, wallData.getCourse_data(), true);
				hardwareCourseViewPager.setAdapter(adapter);
				hardwareCourseViewPager.setOffscreenPageLimit(adapter.getCount());

				if (totalCoursesSize > 1) {
					int sidePadding = BitmapUtils.dpToPx(32, mActivity);
					hardwareCourseViewPager.setPageMargin(sidePadding);
					hardwareCourseViewPager.setPadding(0, 0, sidePadding, 0);
					hardwareCourseViewPager.setClipToPadding(false);
					int margin = BitmapUtils.dpToPx(16, mActivity);
					hardwareCourseViewPager.setPageMargin(margin / 2);
					hardwareCourseViewPager.setPageMarginDrawable(R.color.light_background_white);
				} else {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewPager.LayoutParams.MATCH_PARENT, ViewPager.LayoutParams.WRAP_CONTENT);
					params.setMargins(0, 0, BitmapUtils.dpToPx(16, mActivity), 0);
					hardwareCourseViewPager.setLayoutParams(params);
				}
			} else {
				wallView.findViewById(R.id.course_main_area_hardware).setVisibility(View.GONE);
			}
		} else {
			wallView.findViewById(R.id.course_main_area_hardware).setVisibility(View.GONE);
		}
	}

	/**
	 * Adds the token, user id and stored grade and subject ids to the base params for the wall
	 * profile request.
	 */
	private HashMap<String, String> buildUserParams() {
		HashMap<String, String> objParams = getBaseParams();
		objParams.put("token", UserPrefs.getToken(getActivity()));
		objParams.put("userId", UserPrefs.getUserId(getActivity()));
		objParams.put("gradeId", UserPrefs.getGradeId(getActivity()));
		objParams.put("subjectId", UserPrefs.getSubjectId(getActivity()));
		return objParams;
	}

}
