/*
 * Lets a user pick a category, grade and subjects, either by browsing a grouped category list or
 * by keyword search, and then saves or returns that choice. onCreate builds the views and requests
 * the preference tree, which prepareListData turns into the grouped list; tapping a subcategory
 * calls selectChildItem, which fills a right-side drawer of grades and subjects. Keyword searches
 * go through makeSearchRequest, and showSearchResult appends each page of results to a card list.
 * On proceed, the selection is read from whichever list is visible and then passed to
 * ChooseCourseRateActivity, returned to the caller, or written to UserPrefs and posted by
 * ChangeCateAndGradeAndSubject. The fields categoryId, subcategoryId and lastExpandedPosition
 * carry the drawer selection between these steps.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.SearchViewStyler;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.preferece.adapter.CourseSearchAdapter;
import com.cyvivik.schooleraglobal.preferece.adapter.CourseSuggestionAdapter;
import com.cyvivik.schooleraglobal.preferece.adapter.GroupedGridAdapter;
import com.cyvivik.schooleraglobal.preferece.adapter.SubjectExpandableAdapter;
import com.cyvivik.schooleraglobal.preferece.adapter.SubjectListAdapter;
import com.cyvivik.schooleraglobal.preferece.callbacks.ChildItemSelectListener;
import com.cyvivik.schooleraglobal.preferece.models.Category;
import com.cyvivik.schooleraglobal.preferece.models.CategoryModel;
import com.cyvivik.schooleraglobal.preferece.models.List;
import com.cyvivik.schooleraglobal.preferece.models.Popular_courses;
import com.cyvivik.schooleraglobal.preferece.models.SearchPreferencesModel;
import com.cyvivik.schooleraglobal.preferece.models.Subcategory;
import com.cyvivik.schooleraglobal.preferece.models.Subject;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.userdashboard.activities.ChooseCourseRateActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Acts as its own click listener for the back, proceed, search-back and suggestion icon views, and
 * as the ChildItemSelectListener that GroupedGridAdapter is given in onCreate, so subcategory taps
 * arrive in selectChildItem.
 */
public class PrefereceActivity extends CyvivikBaseActivity implements View.OnClickListener, ChildItemSelectListener {
    /**
     * Intent extra key. When it is true, onCreate skips building the screen and at once posts
     * whatever preferences UserPrefs already holds, and onCreateOptionsMenu hides the search item.
     */
    public static final String REQUEST_UPDATE_PREFERENCE_THROUGH_DEEPLINK = "request_update_preference";
    public static final int REQUEST_CHANGE_PREFERENCE = 2121;

    GroupedGridAdapter listAdapter;
    ExpandableListView expListView;
    FrameLayout content;
    /**
     * Indexed as groupPosition - 1 in selectChildItem, because group 0 of the grouped list is the
     * popular-courses group.
     */
    Category[] category;
    DrawerLayout _mdrawerLayout;
    SubjectExpandableAdapter _drawerlistAdapter;
    ExpandableListView outer_explist;
    ActionBar actionBar;
    ListView _search_data_lists;
    /**
     * Accumulated search results. Null until the first page arrives, after which showSearchResult
     * appends every later page to the same list.
     */
    ArrayList<List> _lists;
    /**
     * Suggestions from the latest suggestion response; an iv_icon tap indexes into this list with
     * the number stored in the view's tag.
     */
    ArrayList<List> mSuggList;
    ListView _cardList;
    String _msearch_txt;
    /**
     * Only element 0 is ever read, both for the grouped list's first group and for the popular
     * drawer.
     */
    Popular_courses[] popular_courseses;
    CategoryModel categoryModel;
    SearchView searchView;
    EditText etSearch;
    CourseSearchAdapter courseSearchAdapter;
    SearchPreferencesModel searchPreferencesModel;
    ListView listSKeywords;
    boolean isGuestUser;
    public String filterText;
    private ArrayList<List.Subject> subjects_list;
    SubjectListAdapter searchresulitAdapter;
    private CourseSuggestionAdapter courseSearchSuggestionAdapter;
    private TextView tvSearchResultCount;
    private String item;
    private int pos;
    private String categoryName;
    private String subCategoryName;
    private boolean isItFromTutorRegistration;
    private boolean isItFromStudentRefine;
    private TextView categoryScreenTitle;
    /**
     * Group titles of the grouped grid, popular-course names first and category names after. The
     * titles double as keys of listDataChild, so two groups with the same title share one child
     * list.
     */
    private java.util.List<String> listDataHeader = new ArrayList<>();
    private HashMap<String, java.util.List<String>> listDataChild = new HashMap<>();
    /**
     * Drawer groups for a chosen category subcategory; cleared at the start of each
     * selectChildItem call and refilled in the non-popular branch.
     */
    java.util.List<Subcategory.Grade> drawer_list_DataHeader = new ArrayList<>();
    /**
     * Subjects per drawer grade, keyed by the Grade object itself rather than by position.
     */
    private HashMap<Subcategory.Grade, java.util.List<Subject>> drawer_list_DataChild = new HashMap<>();
    /**
     * Drawer groups for the popular-courses view, rebuilt whenever the popular group is tapped.
     */
    java.util.List<Popular_courses.Grade> drawer_most_list_DataHeader = new ArrayList<>();
    private HashMap<Popular_courses.Grade, java.util.List<Subject>> drawer_most_list_DataChild = new HashMap<>();
    /**
     * Index of the drawer grade last expanded; -1 means none, and proceed then refuses with a
     * message. Other values are handed to the drawer adapter's getProgramId and getGradeName.
     */
    int lastExpandedPosition = -1;
    /**
     * Both ids stay "-1" until selectChildItem sets them from the chosen subcategory or popular
     * grade.
     */
    private String subcategoryId = "-1";
    private String categoryId = "-1";
    /**
     * Marks a search request as sent; makeSearchRequest sets it to true.
     */
    boolean isLoading;
    /**
     * Page number sent with each search request; starts at 1.
     */
    int pageNo = 1;
    /**
     * Cleared when a suggestion icon is tapped, just before that suggestion is written into the
     * search view.
     */
    boolean showSuggestion = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorGreen), this);
        isGuestUser = getIntent().getBooleanExtra("is_guest_user", false);
        // In the deep-link path no layout is inflated, so none of the view fields below are set;
        // only the save request is sent.
        if (getIntent().getBooleanExtra(REQUEST_UPDATE_PREFERENCE_THROUGH_DEEPLINK, false)) {
            ChangeCateAndGradeAndSubject();
        } else {
            setContentView(R.layout.activity_preferece);
            setBackButtonVisiblity(true);
            actionBar = getSupportActionBar();
            actionBar.hide();
            etSearch = (EditText) findViewById(R.id.et_search);
            etSearch.setOnClickListener(new SearchCloseClickListener(this));
            listSKeywords = (ListView) findViewById(R.id.lv_suggested_keyword);
            content = (FrameLayout) findViewById(R.id.content_preference);
            _search_data_lists = (ListView) findViewById(R.id._search_data_list);
            _search_data_lists.setOnItemClickListener(new SearchResultItemClickListener(this));
            // These two flags decide where the selection goes on proceed: tutor registration opens
            // ChooseCourseRateActivity, student refine returns a result, and neither saves to
            // preferences.
            isItFromTutorRegistration = getIntent().getBooleanExtra("isTutorFromRegistration", false);
            isItFromStudentRefine = getIntent().getBooleanExtra("isStudentFromRefine", false);


            _cardList = (ListView) findViewById(R.id.cardList);
            findViewById(R.id.btn_back).setOnClickListener(this);
            searchresulitAdapter = new SubjectListAdapter(this, subjects_list);
            _search_data_lists.setAdapter(searchresulitAdapter);


            courseSearchAdapter = new CourseSearchAdapter(this, _lists);
            courseSearchSuggestionAdapter = new CourseSuggestionAdapter(this, _lists, this);
            listSKeywords.setAdapter(courseSearchSuggestionAdapter);
            _cardList.setAdapter(courseSearchAdapter);
            _cardList.setOnItemClickListener(new SubjectItemClickListener(this));
            listSKeywords.setOnItemClickListener(new SuggestionItemClickListener(this));

            _cardList.setOnScrollListener(new SearchResultScrollListener(this));
            // Binds the searchView field and its listeners; this must happen before
            // reSetCategoryListView, which uses that view.
            setSearchResultListView();


            // Starts loading the preference tree that fills the grouped list; without a network
            // connection only a message is shown and the list stays empty.
            initHttpRequest();
            findViewById(R.id._proceed).setOnClickListener(this);
            findViewById(R.id.btn_proceed_parent).setOnClickListener(this);
            _mdrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout_preference);
            // Locked closed so the user cannot swipe it open; selectChildItem still opens it in
            // code with openDrawer.
            _mdrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            _mdrawerLayout.closeDrawers();
            expListView = (ExpandableListView) findViewById(R.id.lvExp);
            outer_explist = (ExpandableListView) findViewById(R.id.exp_outer);
            listAdapter = new GroupedGridAdapter(this, listDataHeader, listDataChild, this);
            // Adds the title header to the grouped list before setAdapter is called on it.
            setCategoryListView();
            expListView.setAdapter(listAdapter);

            _drawerlistAdapter = new SubjectExpandableAdapter(this, drawer_list_DataHeader, drawer_list_DataChild, drawer_most_list_DataHeader, drawer_most_list_DataChild);
            outer_explist.setAdapter(_drawerlistAdapter);
            expListView.setOnGroupExpandListener(new GroupExpandCollapseListener(this));
            // Drawer child clicks and group expands are handled by separate listener objects; the
            // group-expand listener is attached later, in selectChildItem.
            outer_explist.setOnChildClickListener(new DrawerChildClickListener(this));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatsUtils.trackScreen("change_preference");
        // searchView is set by onCreate's normal path or by onCreateOptionsMenu; in the deep-link
        // path before the menu is built it is still null, and the keyboard setting is skipped.
        if (null != searchView) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Restarts the preference timer on every resume; onClick reports the elapsed time on
        // proceed and onPause stops it.
        QuotesStore.getInstance(this).setGaStartTime(System.currentTimeMillis());
        QuotesStore.getInstance(this).setTimerRunning(true);

    }

    private void setCategoryListView() {
        View view = getLayoutInflater().inflate(R.layout.exp_uper_area, null);
        expListView.addHeaderView(view);
        categoryScreenTitle = (TextView) view.findViewById(R.id.category_screen_title);
    }

    /**
     * Returns from search results to the category list and puts the last search text back into the
     * search view. Used by the search back icon and by onBackPressed while the card list is
     * showing; it needs categoryScreenTitle and searchView, which are only set in the
     * non-deep-link path.
     */
    private void reSetCategoryListView() {
        categoryScreenTitle.setVisibility(View.VISIBLE);
        searchView.setQuery(_msearch_txt, false);
        expListView.setVisibility(View.VISIBLE);
        _cardList.setVisibility(View.GONE);
    }


    private void setSearchResultListView() {
        tvSearchResultCount = (TextView) findViewById(R.id.tv_search_result_count);
        ImageView back_icon = (ImageView) findViewById(R.id.search_back_icon);
        back_icon.setOnClickListener(this);
        back_icon.setImageResource(R.drawable.ic_arrow_back_white_24dp);
        searchView = (SearchView) findViewById(R.id.search);
        searchView.setQuery(_msearch_txt, false);
        setSearchConfig();
    }

    /**
     * Links the search view to this activity's searchable configuration, styles it with white text
     * and a white close icon on a transparent background, and routes typed text to
     * SearchSuggestionQueryListener.
     */
    private void setSearchConfig() {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setQueryRefinementEnabled(true);
        searchView.setIconifiedByDefault(true);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        SearchViewStyler.styleSearchView(searchView, getResources(), android.R.color.transparent
                , R.color.white, R.color.white, R.drawable.ic_close_white_24dp,false, getString(R.string.hint_course_search_view));
        searchView.requestFocus();
        searchView.setOnQueryTextListener(new SearchSuggestionQueryListener(this));
    }

    @Override
    public void onClick(View v) {
        // The base activity gets the click first; the switch below then handles only this screen's
        // own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id._proceed:
            case R.id.btn_proceed_parent:
                StatsUtils.sendEvent("preference_proceed_clicked");
                // Sends the timing at most once per timer start, because the flag is cleared right
                // after; a later resume starts it again.
                if (QuotesStore.getInstance(this).isTimerRunning()) {
                    long timer = QuotesStore.getInstance(this).getGaStartTime();
                    StatsUtils.sendTiming("Preference", System.currentTimeMillis() - timer, "PreferenceChangeTime", "Update profile");
                    QuotesStore.getInstance(this).setTimerRunning(false);
                }

                // The visible list decides where the selection comes from: the search result list
                // uses searchresulitAdapter, anything else uses the drawer adapter and the stored
                // ids.
                if (_search_data_lists.getVisibility() == View.VISIBLE) {

                    String selected_id = searchresulitAdapter.getSelectedSubjectIds();
                    String selected_count = searchresulitAdapter.getSelectedSubjectNames();

                    // An empty id string means no subject was ticked in the search results.
                    if (selected_id.equalsIgnoreCase("")) {
                        MessageUtils.showMessage(this, "please Select Subject");
                    } else {

                        if (isItFromTutorRegistration) {

                            Intent intent = new Intent(this, ChooseCourseRateActivity.class);
                            intent.putExtra("isFromRegistration", true);
                            intent.putExtra("ProramId", searchresulitAdapter.getProgramId());
                            intent.putExtra("CategoryId", searchresulitAdapter.getCategoryId());
                            // Request code 140 is matched in onActivityResult, which forwards the
                            // selection to this activity's caller.
                            startActivityForResult(intent, 140);

                        } else if (isItFromStudentRefine) {
                            Intent intent = new Intent();
                            intent.putExtra("SubjectId", selected_id);
                            intent.putExtra("CategoryGrade", getFormatedCoursePlusSubFromSearch(selected_count));
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            _mdrawerLayout.closeDrawers();
                            // All six values are saved before ChangeCateAndGradeAndSubject because
                            // its getParams(1) reads grade, subject, category and subcategory back
                            // from UserPrefs; calling it first would post the old values.
                            UserPrefs.saveCategoryId(searchresulitAdapter.getCategoryId(), this);
                            UserPrefs.setGradeId(searchresulitAdapter.getProgramId(), this);
                            UserPrefs.saveGradeName(searchresulitAdapter.getGradeName(), this);
                            UserPrefs.saveSubcategoryId(searchresulitAdapter.getSubcategoryId(), this);
                            UserPrefs.saveSubjectId(selected_id, this);
                            UserPrefs.saveSubjectNames(this, selected_count);
                            ChangeCateAndGradeAndSubject();
                        }
                    }
                } else {
                    // No drawer grade has been expanded yet, so there is no program to take the
                    // selection from.
                    if (lastExpandedPosition == -1) {
                        MessageUtils.showMessage(this, "Please Select Subjects");
                    } else {
                        String mselected = _drawerlistAdapter.getSelectedSubjectIds();
                        String selected_count = _drawerlistAdapter.getSelectedSubjectNames();
                        // Rejects both a blank id string and "-1", so either form of an empty
                        // drawer selection shows the message.
                        if (StringUtils.isBlank(mselected) || "-1".equals(mselected)) {
                            MessageUtils.showMessage(this, "Please Select Subjects");
                        } else {

                            /*
                             * IF user is from registration activity
                             * */
                            _mdrawerLayout.closeDrawers();
                            if (isItFromTutorRegistration) {
                                Intent intent = new Intent(this, ChooseCourseRateActivity.class);
                                intent.putExtra("isFromRegistration", true);
                                intent.putExtra("ProramId", _drawerlistAdapter.getProgramId(lastExpandedPosition));
                                intent.putExtra("CategoryId", categoryId);
                                startActivityForResult(intent, 140);
                            } else if (isItFromStudentRefine) {
                                Intent intent = new Intent();
                                intent.putExtra("SubjectId", _drawerlistAdapter.getSelectedSubjectIds());
                                intent.putExtra("CategoryGrade", getFormatedCoursePlusSub());
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                // Same save-then-post order as the search branch, using the
                                // category and subcategory ids that selectChildItem stored.
                                UserPrefs.saveCategoryId(categoryId, this);
                                UserPrefs.setGradeId(_drawerlistAdapter.getProgramId(lastExpandedPosition), this);
                                UserPrefs.saveGradeName(_drawerlistAdapter.getGradeName(lastExpandedPosition), this);
                                UserPrefs.saveSubcategoryId(subcategoryId, this);
                                UserPrefs.saveSubjectId(mselected, this);
                                UserPrefs.saveSubjectNames(this, selected_count);
                                ChangeCateAndGradeAndSubject();
                            }
                        }
                    }
                }
                break;
            case R.id.search_back_icon:
                reSetCategoryListView();
                break;
            // Suggestion icon: its tag holds the row index as text, so a tag that is not an
            // integer string would throw here.
            case R.id.iv_icon:
                showSuggestion = false;
                pos = Integer.parseInt(v.getTag().toString());
                item = mSuggList.get(pos).getGrade_name();
                // The flag is cleared before the query is set, and the query is set without
                // submitting it.
                searchView.setQuery(item, false);
                listSKeywords.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
                break;

        }
    }

    /**
     * Builds the summary text for the search path. With student refine, category "Science",
     * subcategory "School", grade "Grade 8" and names "Physics" give "Science,School,Grade 8,
     * Physics"; with tutor registration only "Grade 8, Physics"; with neither flag it returns an
     * empty string.
     */
    private String getFormatedCoursePlusSubFromSearch(String selected_count) {
        String selectedCategoryGrade;
        StringBuilder selectedCoursePlusSubject = new StringBuilder();
        selectedCategoryGrade = searchresulitAdapter.getGradeName();
        if (isItFromStudentRefine) {
            selectedCoursePlusSubject.append(searchresulitAdapter.getCategoryName() + "," + searchresulitAdapter.getSubcategoryName() + "," + selectedCategoryGrade + ", " + selected_count);
        } else if (isItFromTutorRegistration) {
            selectedCoursePlusSubject.append(selectedCategoryGrade + ", " + selected_count);
        }

        return selectedCoursePlusSubject.toString();
    }

    /**
     * Drawer-path version of the same summary; it uses the names stored by selectChildItem and the
     * grade at lastExpandedPosition, so it expects a grade to have been chosen.
     */
    private String getFormatedCoursePlusSub() {
        String selectedCategoryGrade;
        StringBuilder selectedCoursePlusSubject = new StringBuilder();
        selectedCategoryGrade = _drawerlistAdapter.getGradeName(lastExpandedPosition);
        String selected_count = _drawerlistAdapter.getSelectedSubjectNames();

        if (isItFromStudentRefine) {
            selectedCoursePlusSubject.append(categoryName + "," + subCategoryName + "," + selectedCategoryGrade + ", " + selected_count);
        } else if (isItFromTutorRegistration) {
            selectedCoursePlusSubject.append(selectedCategoryGrade + ", " + selected_count);
        }

        return selectedCoursePlusSubject.toString();
    }

    /**
     * Called by GroupedGridAdapter when a child of the grouped list is tapped. Group 0 fills the
     * drawer from popular_courseses[0], while any other group maps to category[groupPosition - 1]
     * and its subcategory at childPosition. It then stores the chosen ids and names and opens the
     * right drawer.
     */
    @Override
    public void selectChildItem(int groupPosition, int childPosition) {

        try {
            // The category drawer header list is cleared here. The popular-courses header list is
            // cleared and rebuilt below when the popular group is chosen.
            drawer_list_DataHeader.clear();
            if (groupPosition == 0) {

                try {
                /*
                 * IF MOST CATEGORY IS EXPANAD THEN FUNCTION CALLING
                 * */
                    _mdrawerLayout.openDrawer(5);
                    drawer_most_list_DataHeader.clear();
                    // Rebuilds the popular drawer: one group per grade of the first popular
                    // course, each mapped to its own subject list. The child map is not cleared,
                    // but each run puts new values under the same Grade keys.
                    for (int j = 0; j < popular_courseses[0].getGrade().length; j++) {

                        java.util.List<Subject> list = new ArrayList<>();
                        for (int i = 0; i < popular_courseses[0].getGrade()[j].getSubject().length; i++) {
                            list.add(popular_courseses[0].getGrade()[j].getSubject()[i]);

                        }
                        drawer_most_list_DataHeader.add(popular_courseses[0].getGrade()[j]);
                        drawer_most_list_DataChild.put(drawer_most_list_DataHeader.get(j), list);

                    }
                    ((TextView) findViewById(R.id.title)).setText(listDataHeader.get(groupPosition));
                    _mdrawerLayout.openDrawer(5);
                    _drawerlistAdapter.setShowMostPopular(true);
                    _drawerlistAdapter.notifyDataSetChanged();
                    // Collapses every drawer group and expands only the tapped one. The grid child
                    // index serves as the drawer group index because prepareListData listed the
                    // grades of popularCourses[0] as group 0's children in the same order.
                    for (int i = 0; i < _drawerlistAdapter.getGroupCount(); i++) {
                        outer_explist.collapseGroup(i);
                    }

                    outer_explist.expandGroup(childPosition);
                    lastExpandedPosition = childPosition;

                    // Ids are taken from the grade at childPosition, so proceed saves the popular
                    // grade's own category and subcategory.
                    subcategoryId = popular_courseses[0].getGrade()[childPosition].getSub_cat_id();
                    subCategoryName = popular_courseses[0].getGrade()[childPosition].getName();
                    categoryId = popular_courseses[0].getGrade()[childPosition].getCategory_id();
                    categoryName = popular_courseses[0].getGrade()[childPosition].getName();

                } catch (Exception e) {

                    e.printStackTrace();
                }
            } else {
                ((TextView) findViewById(R.id.title)).setText(listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition));
                // One drawer group per grade of the chosen subcategory. Each grade's subject list
                // is put into the child map under that grade while its subjects are added.
                for (int j = 0; j < category[groupPosition - 1].getSubcategory()[childPosition].getGrade().length; j++) {
                    java.util.List<Subject> list = new ArrayList<>();
                    drawer_list_DataHeader.add(category[groupPosition - 1].getSubcategory()[childPosition].getGrade()[j]);
                    for (int i = 0; i < category[groupPosition - 1].getSubcategory()[childPosition].getGrade()[j].getSubject().length; i++) {
                        list.add(category[groupPosition - 1].getSubcategory()[childPosition].getGrade()[j].getSubject()[i]);
                        drawer_list_DataChild.put(drawer_list_DataHeader.get(j), list);

                    }
                }
                for (int i = 0; i < _drawerlistAdapter.getGroupCount(); i++) {
                    outer_explist.collapseGroup(i);
                }
                _drawerlistAdapter.setShowMostPopular(false);
                // Clears ticks left over from an earlier category so they are not carried into the
                // new drawer.
                _drawerlistAdapter.resetSelection();

                // These ids and names are what proceed and onActivityResult later save or return.
                categoryId = category[groupPosition - 1].getId();
                categoryName = category[groupPosition - 1].getName();
                subcategoryId = category[groupPosition - 1].getSubcategory()[childPosition].getId();
                subCategoryName = category[groupPosition - 1].getSubcategory()[childPosition].getName();
            }

            // A new group-expand listener is set on every call, replacing the previous one.
            outer_explist.setOnGroupExpandListener(new DrawerGroupExpandListener(this));
            outer_explist.setVisibility(View.VISIBLE);
            _mdrawerLayout.openDrawer(5);
            _drawerlistAdapter.notifyDataSetChanged();
            _search_data_lists.setVisibility(View.GONE);
        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the timer so a proceed after returning is only timed from the next onResume.
        QuotesStore.getInstance(this).setTimerRunning(false);
    }

    /**
     * Fetches the category tree for the grouped list. Guests send their last known location and
     * userId "-1", while signed-in users send their token and id; the reply goes to
     * CategoryResponseCallback with response id 2.
     */
    private void initHttpRequest() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgressDialog();
            String url = "https://prefs-api.example:3000/user/getPreference";
            StringResponseListener categoryResponse = new StringResponseListener(this, new CategoryResponseCallback(this), 2);
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, categoryResponse, getParams(0));
            // cache the preference list for one day
            request.setCacheResponseForSeconds(86400L);
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        } else {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
        }
    }

    /**
     * Posts the preferences stored in UserPrefs. Guests go to the guest registration endpoint and
     * others to the set-preference endpoint, and the reply goes to LoginResponseCallback with id
     * 119. Callers must save to UserPrefs first, because getParams(1) reads the values from there.
     */
    void ChangeCateAndGradeAndSubject() {
        showProgressDialog();
        String url;
        if (isGuestUser)
            url = "https://prefs-api.example:3000/user/guestRegistration";
        else
            url = "https://prefs-api.example:3000/user/setPreference";

        StringResponseListener booksResponse = new StringResponseListener(this, new LoginResponseCallback(this), 119);
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, booksResponse, getParams(1));
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    /**
     * Clears the task so that back does not return to this screen, and passes on this activity's
     * intent data URI to MainActivity.
     */
    final void startMainActivity() {
        try {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setData(getIntent().getData());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a login or registration reply: it marks the session logged in and valid, and stores
     * the session result, token, user id and get-started text. A null model only shows an error,
     * and any exception partway through is printed, leaving the earlier steps applied.
     */
    protected void populateUi(LoginResponseModel.LoginResultModel modelData) {
        if (modelData == null) {
            MessageUtils.showMessage(this, getString(R.string.common_error_response));
        } else {
            try {
                UserPrefs.setLoggedIn(this, true);
                UserPrefs.setSessionValid(this, true);
                // GCM registration is flagged as needed only when the returned user id differs
                // from the stored one.
                if (!UserPrefs.getUserId(this).equalsIgnoreCase(modelData.getUser_id())) {
                    UserPrefs.setNeedHitGcm(this, true);
                } else {
                    UserPrefs.setNeedHitGcm(this, false);
                }
                // Every result handled here is marked as a guest user, with the display name taken
                // from a string resource.
                modelData.setIs_guest_user(true);
                modelData.getPersonal().setUsername(this.getResources().getString(R.string.signup_benefit));
                UserSession.getInstance().setLoginResult(modelData);

                UserPrefs.saveToken(PrefereceActivity.this, modelData.getToken());
                UserPrefs.saveUserId(PrefereceActivity.this, modelData.getUser_id());
                UserPrefs.saveGetStartedText(PrefereceActivity.this, this.getResources().getString(R.string.get_started_ex));
            } catch (Exception el) {
                el.printStackTrace();
            }
        }
    }

    /**
     * Type 0 builds the preference-fetch body and any other type builds the save body. For
     * example, a signed-in user saving gets base params plus token, userId and the four ids
     * gradeId, subjectId, categoryId and subcategoryId from UserPrefs.
     */
    private HashMap<String, String> getParams(int type) {

        // getBaseParams must return a HashMap at run time, or this cast throws ClassCastException.
        HashMap<String, String> params = (HashMap) getBaseParams();
        if (type == 0) {
            if (isGuestUser) {
                Location location = UserPrefs.getLastLocation(this);
                if (location != null) {
                    // Adding "" turns each coordinate double into its decimal string; with no
                    // saved location the coordinates are left out.
                    params.put("latitude", location.getLatitude() + "");
                    params.put("longitude", location.getLongitude() + "");
                }
                params.put("userId", "-1");
            } else {
                params.put("token", UserPrefs.getToken(this));
                params.put("userId", UserPrefs.getUserId(this));
            }
        } else {
            if (isGuestUser) {
                // Guests send mode "1" and a device id in place of token and userId.
                params.put("mode", "1");
                params.put("deviceId", StatsUtils.getDeviceId2());
            } else {
                params.put("token", UserPrefs.getToken(this));
                params.put("userId", UserPrefs.getUserId(this));
            }
            params.put("gradeId", UserPrefs.getGradeId(getApplicationContext()));
            params.put("subjectId", UserPrefs.getSubjectId(getApplicationContext()));
            params.put("categoryId", UserPrefs.getCategoryId(getApplicationContext()));
            params.put("subcategoryId", UserPrefs.getSubcategoryId(getApplicationContext()));
        }
        return params;
    }

    /**
     * Builds the grouped list data: first the popular-course names, with the grade names of the
     * first popular course as group 0's children, then one group per category with its subcategory
     * names as children.
     */
    final void prepareListData(Popular_courses[] popularCourses, Category[] categories) {

        // With an empty popularCourses array, popularCourses[0] throws here and the exception is
        // dropped, so only category groups are added.
        try {
            for (int i = 0; i < popularCourses.length; i++) {
                listDataHeader.add(popularCourses[i].getName());
            }

            java.util.List<String> list = new ArrayList<>();
            for (int j = 0; j < popularCourses[0].getGrade().length; j++) {
                list.add(popularCourses[0].getGrade()[j].getName());
            }
            listDataChild.put(listDataHeader.get(0), list);
        } catch (Exception e) {
           
        }


        // Category titles are appended after any popular titles; this method does not clear
        // listDataHeader, so the titles build on whatever it already holds.
        for (int m = 0; m < categories.length; m++) {
            listDataHeader.add(categories[m].getName());
        }

        for (int n = 0; n < categories.length; n++) {
            Subcategory[] subcategory = categories[n].getSubcategory();
            java.util.List<String> list1 = new ArrayList<>();
            for (int k = 0; k < subcategory.length; k++) {
                list1.add(subcategory[k].getName());
            }

            // Uses the field popular_courseses, not the parameter, so the field must hold the same
            // array before this call. With popular ["Top"] and categories [A, B], the headers are
            // [Top, A, B] and A's subcategories are stored under index 0 + 1, the title "A".
            if (popular_courseses.length != 0) {
                listDataChild.put(listDataHeader.get(n + 1), list1);
            } else {
                listDataChild.put(listDataHeader.get(n), list1);
            }
        }

        listAdapter.setData(listDataHeader, listDataChild);
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Requests one page of keyword results for _msearch_txt. isLoadmore 0 with pageNo 1 is a fresh
     * search and shows the progress dialog; load-more calls skip the dialog. The reply goes to
     * SearchResponseCallback, which is given isLoadmore.
     */
    final void makeSearchRequest(int isLoadmore) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
            if (isGuestUser) {
                params.put("userId", "-1");
            } else {
                params.put("userId", UserPrefs.getUserId(this));
                params.put("token", UserPrefs.getToken(this));
            }
            params.put("keyword", _msearch_txt);
            params.put("pageNo", "" + pageNo);

            if (pageNo == 1 && isLoadmore == 0) {
                showProgressDialog();
            }
            // Set before the request is queued, marking a search request as sent.
            isLoading = true;
            String studentpref = "https://search-api.example/app/webroot/v10/Searches/searchPreferences";
            StringResponseListener eventsResponse = new StringResponseListener(this, new SearchResponseCallback(this, isLoadmore), 1);
            ParamStringRequest request = ParamStringRequest.newPostRequest(studentpref, eventsResponse, params);
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, studentpref);
        } else {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
        }
    }

    /**
     * Shows one page of results. A null model shows "0 courses found for" and the query; otherwise
     * the page is appended to _lists, or becomes _lists on the first page, and the card list is
     * shown.
     */
    final void showSearchResult(SearchPreferencesModel.Result_data searchPreferencesModel) {
        listSKeywords.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        if (searchPreferencesModel == null) {

            tvSearchResultCount.setText("0 courses found for \"" + _msearch_txt + "\"");

        } else {
            if (null == _lists) {
                _lists = searchPreferencesModel.getList();
            } else {
                _lists.addAll(searchPreferencesModel.getList());
            }
            // HideExpandableListRunnable is posted to run after 600 ms.
            new Handler().postDelayed(new HideExpandableListRunnable(this), 600);
            courseSearchAdapter.setItems(_lists);
            courseSearchAdapter.notifyDataSetChanged();
            _cardList.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Parses a suggestion reply with Gson. Only a true status together with a non-null list shows
     * the suggestion list, hides the main content and closes the drawer; any other reply brings
     * the main content back.
     */
    final void showSearchSuggestionResult(String response) {
        removeProgressDialog();
        SearchPreferencesModel searchPreferencesModel = new Gson().fromJson(response, SearchPreferencesModel.class);
        if (searchPreferencesModel.getStatus()) {
            if (searchPreferencesModel.getResult_data().getList() != null) {
                mSuggList = searchPreferencesModel.getResult_data().getList();
                listSKeywords.setVisibility(View.VISIBLE);
                content.setVisibility(View.GONE);
                _mdrawerLayout.closeDrawers();
                courseSearchSuggestionAdapter.setItems(mSuggList);
                // The adapter is set on the list again after its items are replaced.
                listSKeywords.setAdapter(courseSearchSuggestionAdapter);
                courseSearchSuggestionAdapter.notifyDataSetChanged();
            } else {
                listSKeywords.setVisibility(View.GONE);
                content.setVisibility(View.VISIBLE);
            }
        } else {
            listSKeywords.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back presses are handled in order: an open right drawer is closed first, then visible search
     * results return to the category list, and only then does the activity go back. If anything
     * throws, for example views missing in the deep-link path, the exception is dropped and the
     * default back runs.
     */
    @Override
    public void onBackPressed()

    {
        try {
            if (_mdrawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                _mdrawerLayout.closeDrawers();
                return;
            }
            if (_cardList.getVisibility() == View.VISIBLE) {
                reSetCategoryListView();
                return;
            }
        } catch (Exception e) {
           
        }
        super.onBackPressed();
    }

    /**
     * Handles the reply of ChooseCourseRateActivity (request 140). On RESULT_OK it adds the
     * selection to the returned intent and passes it up to this activity's caller; on
     * RESULT_CANCELED it passes the cancel up. Either way this activity finishes.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 140:
                if (resultCode == RESULT_OK) {
                    String selected_id = searchresulitAdapter.getSelectedSubjectIds();
                    String selected_count = searchresulitAdapter.getSelectedSubjectNames();

                    // The same visibility test as in onClick picks the data source, so it must
                    // still match the list that was visible when proceed was pressed.
                    if (_search_data_lists.getVisibility() == View.VISIBLE) {
                        data.putExtra("SubjectId", selected_id);
                        data.putExtra("ProramId", searchresulitAdapter.getProgramId());
                        data.putExtra("CategoryId", searchresulitAdapter.getCategoryId());
                        data.putExtra("SubCategoryId", searchresulitAdapter.getSubcategoryId());
                        data.putExtra("CategoryGrade", getFormatedCoursePlusSubFromSearch(selected_count));
                    } else {
                        data.putExtra("SubjectId", _drawerlistAdapter.getSelectedSubjectIds());
                        data.putExtra("ProramId", _drawerlistAdapter.getProgramId(lastExpandedPosition));
                        data.putExtra("CategoryId", categoryId);
                        data.putExtra("SubCategoryId", subcategoryId);
                        data.putExtra("CategoryGrade", getFormatedCoursePlusSub());
                    }
                    setResult(RESULT_OK, data);
                    finish();

                } else if (resultCode == RESULT_CANCELED) {
                    setResult(RESULT_CANCELED, data);
                    finish();

                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends one of three search-side requests chosen by id: 196 for suggestions with the keyword,
     * 195 for recent and popular searches, and 175 to save the user's search, which also shows the
     * progress dialog.
     */
    private void hitApiRequest(int requestId, final String strSearchWord) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            String url = "";
            Map<String, String> params = new HashMap<>();
            switch (requestId) {
                case 196:
                    url = "https://search-api.example/app/webroot/v10/Searches/searchSuggestion";
                    params = getParams(requestId, strSearchWord);
                    break;
                case 195:
                    url = "https://search-api.example/app/webroot/v10/Searches/recentPopularSearch";
                    params = getParams(requestId, null);
                    break;
                case 175:
                    url = "https://search-api.example/app/webroot/v10/Searches/saveSolrUserSearch";
                    params = getParams(requestId, strSearchWord);
                    showProgressDialog();
                    break;
            }

            // The activity is passed to PrefereceDataRequest three times along with requestId.
            ParamStringRequest paramStringRequest = ParamStringRequest.newPostRequest(url, new PrefereceDataRequest(this, this, this, requestId), params);
            ((com.cyvivik.base.application.CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(paramStringRequest, url);
        } else {
            com.cyvivik.base.utils.MessageUtils.showMessage(this, getString(R.string.toast_error_network));
        }
    }

    /**
     * Every id gets base params plus userId and token. Ids 196 and 195 add the user type from
     * UserSession and type_flag "All"; 196 also adds the saved grade as filter_grade and the
     * keyword, and 175 adds nothing more.
     */
    private Map<String, String> getParams(int id, String strSearchWord) {
        HashMap<String, String> params = (HashMap<String, String>) getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        if (id == 196) {
            params.put("filter_grade", UserPrefs.getGradeId(this));
            params.put("userType", UserSession.getInstance().getLoginResult().getUser_type());
            params.put("type_flag", "All");
            params.put("keyword", strSearchWord);
        } else if (id == 195) {
            params.put("userType", UserSession.getInstance().getLoginResult().getUser_type());
            params.put("type_flag", "All");
        }
        // only the keys are logged so the token stays out of the log
        Log.i("Request ---- " + id, params.keySet().toString());
        return params;
    }


    /**
     * Sets up the toolbar search item. The reset item is always hidden, and the search item is
     * hidden in the deep-link path.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu just like normal, but we also want to set up the SearchView
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // But now in addition, we'll hook up the SearchView
        MenuItem searchItem = menu.findItem(R.id.action_search);

        MenuItem action_reset = menu.findItem(R.id.action_reset);

        if (getIntent().getBooleanExtra(REQUEST_UPDATE_PREFERENCE_THROUGH_DEEPLINK, false)) {
            searchItem.setVisible(false);
            action_reset.setVisible(false);
        } else {
            searchItem.setVisible(true);
            action_reset.setVisible(false);
        }


        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Replaces the searchView field set in setSearchResultListView with the menu's action
        // view; later calls such as reSetCategoryListView and onResume then use this view.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setQueryRefinementEnabled(true);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getResources().getString(R.string.preference_search_hint));
        // The styling runs before the view is set to stay expanded and before its focus and text
        // listeners are attached.
        initializeCutomMethod();
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextFocusChangeListener(new SearchFocusChangeListener(this));
        searchView.setOnQueryTextListener(new SearchQueryTextListener(this));
        return true;
    }


    /**
     * Drawer setup for the base activity: online mode, a white color, three false flags and one
     * true flag, a black back arrow as the nav icon, and the dark green as the current color.
     */
    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig config = new DrawerConfig(DRAWER_MODE.ONLINE, getResources().getColor(R.color.white), false, false, false, true);
        config.navIconRes = R.drawable.ic_arrow_back_black_24dp;
        config.setCurrentColor(getResources().getColor(R.color.DarkPrimaryColorGreen));
        return config;

    }


    /**
     * Shows the soft keyboard for the given view when the input method service is available, and
     * does nothing otherwise.
     */
    final void showInputMethod(final View view) {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Applies five look changes to the menu search view in turn: the default search icon, text
     * color, cursor color, close icon and hint color.
     */
    private void initializeCutomMethod() {
        removeDefautltSearchIcon(searchView);
        setDfaultTextColour(searchView);
        changeCursorColour(searchView);
        changeCrosIcon(searchView);
        setHintColour(searchView);
    }

}
