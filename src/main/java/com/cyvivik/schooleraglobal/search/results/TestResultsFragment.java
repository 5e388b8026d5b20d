/*
 * Shows the Tests tab of a search. On first view it takes the first page, the total count and the
 * suggested keyword from its arguments and puts them in a TestListAdapter. When fewer tests than
 * the total are loaded, it attaches a scroll listener that requests the following pages. Requests
 * go through requestTests with the current typeFlag and pageNo. updateView appends a page in
 * "Test" mode and replaces the list in "All" mode, which resetAndLoad uses for a fresh search.
 * TestListScrollListener changes loading, pageCounter, pageNo and typeFlag before each page
 * request, and pageFailed rolls them back when a request fails.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.search.view2.TestListAdapter;
import com.cyvivik.schooleraglobal.search.models.SearchResponseModel;
import com.cyvivik.schooleraglobal.search.models.SearchResponseModel.TestSearch;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestResultsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	private ListView listView;
	private TextView emptyView;
	/**
	 * True while a page request is running; the scroll listener checks it so that one scroll to
	 * the end sends only one request.
	 */
	boolean loading;
	private boolean loadingShown;
	/**
	 * The last page number asked for. pageNo is the value actually sent; both move together.
	 */
	protected int pageCounter = 1;

	TestListAdapter adapter;
	private String keyword;
	private String listing;
	/**
	 * The server's total. Paging stops once the loaded list reaches exactly this size.
	 */
	int totalCount;
	private String testsCount;
	private String suggestedKeyword;
	ArrayList<AssessmentTestModel> tests;
	/**
	 * "All" means a fresh search with the dialog and a replaced list. "Test" means a next page
	 * with the inline loader and appending.
	 */
	String typeFlag = "All";
	int pageNo = 1;

	public TestResultsFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the arguments are missing, the stack trace is only printed, and keyword and listing
		// stay null.
		try {
			keyword = getArguments().getString("extra_search_string");
			listing = getArguments().getString("listing");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private View rootView = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated only once. Later calls return the same view, which keeps the loaded
		// pages and the scroll position instead of rereading the arguments.
		if (rootView == null) {
			try {
				rootView = inflater.inflate(R.layout.fragment_test, null);
				emptyView = (TextView) rootView.findViewById(R.id.txvEmptyView);
				listView = (ListView) rootView.findViewById(R.id.lsvTest);
				ProgressBar loader = (ProgressBar) rootView.findViewById(R.id.imgLoader);
				loader.getIndeterminateDrawable()
						.setColorFilter(
								mActivity.getResources().getColor(
										R.color.PrimaryColorGreen),
								PorterDuff.Mode.SRC_ATOP);
				adapter = new TestListAdapter(getActivity(), this,listView);
				listView.setOnItemClickListener(this);
				tests = getArguments().getParcelableArrayList("list");
				testsCount = getArguments().getString("count");
				suggestedKeyword = getArguments().getString("suggested_keyword");
				// The header is added before setAdapter, which older Android versions require for
				// ListView headers.
				if (!StringUtils.isBlank(suggestedKeyword)) {
					addSuggestionHeader();
				}
				listView.setAdapter(adapter);
				showTests(tests, testsCount);

			} catch (Exception e) {
				// Any failure above, such as a count that is not a number, is only logged, and the
				// partly built view is still returned.
				e.printStackTrace();
			}
		}
		return rootView;
	}

	private void addSuggestionHeader() {

		View headerView = mActivity.getLayoutInflater().inflate(R.layout.did_u_mean, null);
		TextView suggestion = (TextView) headerView.findViewById(R.id.tv_did_u_mean);
		// Html.fromHtml turns the entities into quotes and bolds the suggestion, for example: Did
		// you mean "algebra"?
		suggestion.setText(Html.fromHtml("Did you mean <b>&quot;" + suggestedKeyword +  "&quot;?</b> </font>"));

		TextView resultCount = (TextView) headerView.findViewById(R.id.tv_results_count);
		// Uses the count string from the arguments, for example "See 25 results for Tests".
		resultCount.setText("See " + testsCount + " results for " + "Tests");
		FontUtils.applyFont(mActivity, headerView);
		FontUtils.applyFont(mActivity, headerView.findViewById(R.id.tv_results_count));

		listView.addHeaderView(headerView);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void showTests(ArrayList<AssessmentTestModel> tests2, String testCount2) {
		loading = false;
		// The count must be a decimal string; a null or non-numeric value throws
		// NumberFormatException, which onCreateView catches.
		totalCount = Integer.parseInt(testCount2);
		adapter.setTests(tests2);
		adapter.notifyDataSetChanged();
		// With 10 of 25 loaded, the scroll listener is attached; with 25 of 25 it is not, so no
		// paging happens.
		if (tests2 != null && tests2.size() < totalCount) {
			attachScrollListener();
		}
	}

	@Override
	protected void refreshFragment(Bundle arg0) {
		// A new keyword is taken from the bundle if one is given; otherwise the old one is kept,
		// and the search restarts at page 1.
		if (arg0 != null) {
			this.keyword = arg0.getString("extra_search_string");
		}
		resetAndLoad();
	}

	private void attachScrollListener() {
		listView.setOnScrollListener(new TestListScrollListener(this));
	}

	/** A next page that failed is asked for again on the next scroll instead of being skipped. */
	private void pageFailed() {
		loading = false;
		// Only next-page requests roll back. If page 3 fails, the counter returns to 2, so the
		// next scroll asks for 3 again.
		if ("Test".equalsIgnoreCase(typeFlag) && pageCounter > 1) {
			pageNo = --pageCounter;
		}
	}

	void requestTests(int resId, boolean showLoading) {
		if (!NetworkUtils.isNetworkAvailable(getActivity())) {
			// A missing network counts as a failed page, which clears loading so that a later
			// scroll can retry.
			pageFailed();
			MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
		} else {
			String url = "";
			Map<String, String> params = new HashMap<String, String>();
			// Only code 194 gets the search fields in buildParams and is handled in updateView;
			// the other codes get only a URL and the base parameters.
			switch (resId) {
				case 103:
					url = "https://globalapi.learnhub.example/app/webroot/v10/Searches/searchRefine";
					params = buildParams(resId);
					break;
				case 106:
					url = "https://globalapi.learnhub.example/app/webroot/v10/Searches/searchResult";
					params = buildParams(resId);
					break;
				case 112:
					url = "https://globalapi.learnhub.example/app/webroot/v10/Searches/searchResult";
					params = buildParams(resId);
					break;
				case 194:
					url = "https://globalapi.learnhub.example/app/webroot/v10/Searches/searchResult";
					params = buildParams(resId);
					break;

			}
			// A fresh search blocks with the dialog, while a next page shows only the loading view
			// inside this fragment's layout.
			if (showLoading) {
				if (typeFlag == "All") {
					mActivity.showProgressDialog();
				} else {
					showLoading(View.VISIBLE);
				}
			}
			ParamStringRequest request = ParamStringRequest.newPostRequest(url,	new TestResultsCallback(this,getActivity(), this, resId), params);
			((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
		}
	}

	private void showLoading(int visibility) {
		rootView.findViewById(R.id.rltLoadingView).setVisibility(visibility);
		if (!loadingShown) {
			try {
				loadingShown = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void updateView(final String result, boolean isSuccess, int requestCode) {
		try {
			// On failure, paging is rolled back, both loaders are hidden, and the server text is
			// shown.
			if (!isSuccess) {
				pageFailed();
				showLoading(View.GONE);
				mActivity.removeProgressDialog();
				MessageUtils.showMessage(mActivity, result);
			} else {
				switch (requestCode) {
					case 194:
						// The dialog is only opened in "All" mode, so it is only removed there;
						// the inline loader is hidden in both modes.
						if (typeFlag == "All") {
							loading = false;
							mActivity.removeProgressDialog();
						}
						showLoading(View.GONE);
						Gson gson = new Gson();
						SearchResponseModel responseObj = gson.fromJson(result,	SearchResponseModel.class);
						if (typeFlag.equalsIgnoreCase("Test")) {
							if (responseObj.getResult_data() != null && responseObj.getResult_data().getTest() != null) {
								// If the first list was null, the new page becomes the list;
								// otherwise the page is appended to the existing list.
								if (tests == null) {
									tests = responseObj.getResult_data().getTest().getTestInfo();
								} else {
									// If the page's test list is null, addAll throws, and the
									// catch below treats the reply as a failed page.
									tests.addAll(responseObj.getResult_data().getTest().getTestInfo());
								}
								adapter.setTests(tests);
								adapter.notifyDataSetChanged();
								loading = false;
							} else {
								// A reply without a test section leaves loading true, so the
								// scroll listener asks for no more pages.
								loading = true;
							}
						} else if (typeFlag.equalsIgnoreCase("All")) {
							loading = false;
							if (tests != null) {
								tests.clear();
							}
							TestSearch testSearch = null;
							if (responseObj.getResult_data() != null
									&& responseObj.getResult_data().getTest() != null) {
								tests = responseObj.getResult_data().getTest().getTestInfo();
							} else {
								tests = null;
							}
							adapter.setTests(tests);
							adapter.notifyDataSetChanged();
							// testFound is true only when both the section and its list are
							// present. totalCount becomes 0 without a section and is left
							// unchanged when result_data is missing.
							boolean testFound = false;
							if (responseObj.getResult_data() != null) {
								testSearch = responseObj.getResult_data().getTest();
								if (testSearch != null) {
									testFound = testSearch.getTestInfo() != null;
									totalCount = testSearch.getCount();
								} else {
									totalCount = 0;
								}
							}

							if (!testFound) {
								emptyView.setVisibility(View.VISIBLE);
								emptyView.setText("Sorry, we don't have any item matching with \"" + keyword + "\"");
							} else {
								emptyView.setVisibility(View.GONE);
							}
						}
						break;
				}
			}
		} catch (Exception e) {
			// A parse error or a null reply is handled like a failed page.
			e.printStackTrace();
			pageFailed();
			showLoading(View.GONE);
			mActivity.removeProgressDialog();
		}
	}

	private Map<String, String> buildParams(int resId) {
		HashMap<String, String> params = getBaseParams();
		params.put("userId", UserPrefs.getUserId(mActivity));
		params.put("token", UserPrefs.getToken(mActivity));
		switch (resId) {
			case 194:
				// Needs a login result in UserSession, just as the search fragment does.
				params.put("userType", UserSession.getInstance().getLoginResult().getUser_type());
				params.put("type_flag", typeFlag);
				params.put("keyword", keyword);
				params.put("listing", listing);
				params.put("filter_grade", UserPrefs.getGradeId(mActivity));
				params.put("pageNo", "" + pageNo);
				break;
		}
		Log.i("Request ---- " + resId, params.toString());
		return params;
	}

	private void resetAndLoad() {
		// Resets both page fields, so the scroll listener's next request starts again from page 2.
		pageCounter = 1;
		pageNo = 1;
		typeFlag = "All";
		requestTests(194, true);
	}

	@Override
	public void onClick(View vew) {
		try {
			switch (vew.getId()) {
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With the suggestion header, position 0 is the header, whose item is null, so the check
		// below ignores taps on it.
		AssessmentTestModel testModel = (AssessmentTestModel) parent.getItemAtPosition(position);
		if (testModel == null) {
			return;
		}
		openTest(testModel);
	}

	public void openTest(AssessmentTestModel testModel) {
		try {
			TestInstructionFragment instructionFragment = new TestInstructionFragment();
			instructionFragment.setTestModel(testModel);
			instructionFragment.setUpdateListener(new TestOpenListener(this, testModel));
			// The instruction screen replaces the current one, and the TestOpenListener given to
			// it starts the test from its onUpdate.
			mActivity.replaceFragment(instructionFragment, null, true);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
