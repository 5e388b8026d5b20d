package com.cyvivik.schooleraglobal.search.activities;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.search.recent.RecentSearchDatabase;
import com.cyvivik.schooleraglobal.search.results.FilterDataReceiver;
import com.cyvivik.schooleraglobal.search.results.SearchActionListener;
import com.cyvivik.schooleraglobal.search.results.SearchLandingFragment;
import com.cyvivik.schooleraglobal.search.results.SearchResultFragment;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

/**
 * The search screen. It opens on the landing list (recent and popular searches); a submitted
 * query, or a tapped keyword, is stored as a recent search and shows the results in tabs. A search
 * with results can be saved on the server (request 175, at most three saved searches).
 */
public class SearchableActivity extends CyvivikBaseActivity implements SearchActionListener, FilterDataReceiver {

    private SearchView searchView;
    private MenuItem saveSearchItem;
    private String searchKeyword;
    private Intent filterData;

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig config = new DrawerConfig(DRAWER_MODE.ONLINE, getResources().getColor(R.color.white), false, true, false, true);
        config.navIconRes = R.drawable.ic_arrow_back_black_24dp;
        config.setCurrentColor(getResources().getColor(R.color.DarkPrimaryColorGreen));
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeaderName("");
        replaceFragment(new SearchLandingFragment(), null, false);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * A search started by the system search (ACTION_SEARCH) runs at once.
     */
    private void handleIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            search(intent.getStringExtra(SearchManager.QUERY), "", "0");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.searchable_menu, menu);
        saveSearchItem = menu.findItem(R.id.action_save_search);
        MenuItemCompat.getActionView(saveSearchItem).setOnClickListener(new SearchButtonListener(this));
        saveSearchItem.setVisible(searchKeyword != null);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        removeDefautltSearchIcon(searchView);
        setDfaultTextColour(searchView);
        changeCursorColour(searchView);
        changeCrosIcon(searchView);
        setHintColour(searchView);
        if (searchKeyword != null) {
            searchView.setQuery(searchKeyword, false);
            searchView.clearFocus();
        }
        return true;
    }

    /**
     * Stores the keyword as a recent search and shows its results. listing is the kind of the
     * tapped suggestion ("" for a typed query), isSaved "1" for a saved search.
     */
    final void search(String keyword, String listing, String isSaved) {
        if (StringUtils.isBlank(keyword)) {
            MessageUtils.showMessage(this, "Please Fill Search Keywords");
            return;
        }
        searchKeyword = keyword.trim();
        filterData = null;
        new RecentSearchDatabase(this).saveSearch(searchKeyword);
        hideSoftKeyBoard();
        if (searchView != null) {
            searchView.setQuery(searchKeyword, false);
            searchView.clearFocus();
        }
        supportInvalidateOptionsMenu();
        Bundle args = new Bundle();
        args.putString("extra_search_string", searchKeyword);
        args.putString("listing", listing);
        args.putString("isSaved", isSaved);
        // results of an earlier search make way for the new ones
        getSupportFragmentManager().popBackStackImmediate(SearchResultFragment.class.getSimpleName(),
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        replaceFragment(new SearchResultFragment(), args, true);
    }

    @Override
    public void OnItemValueClick(String keyValue, String type, boolean isFromText) {
        if (isFromText) {
            search(keyValue, type, "0".equals(type) ? "1" : "0");
        } else if (searchView != null) {
            // the arrow puts the keyword in the box to be edited
            searchView.setQuery(keyValue, false);
            searchView.requestFocus();
        }
    }

    @Override
    public void setHint() {
        if (searchView != null) {
            searchView.setQueryHint(getString(R.string.search_hint));
        }
    }

    /**
     * The course filter applied to the current results; it is saved with the search.
     */
    @Override
    public void setFilterData(Intent intent, boolean b) {
        filterData = intent;
    }

    /**
     * 175 saves the current search (with its filter) on the server. keyword overrides the current
     * search when given.
     */
    public void hitApiRequest(int requestId, String keyword) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
            return;
        }
        String url = "";
        Map<String, String> params = new HashMap<>();
        switch (requestId) {
            case 175:
                url = "https://web.learnsite.example/app/webroot/v10/Searches/saveSolrUserSearch";
                params = getParams(requestId, keyword != null ? keyword : searchKeyword);
                showProgressDialog();
                break;
        }
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StringResponseListener(this, this, requestId), params);
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    private Map<String, String> getParams(int requestId, String keyword) {
        Map<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        if (requestId == 175) {
            params.put("keyword", keyword);
            params.put("filter_grade", UserPrefs.getGradeId(this));
            if (filterData != null) {
                String[] keys = {"filter_course_type", "filter_price_from", "filter_price_to", "filter_rating"};
                for (String key : keys) {
                    if (!StringUtils.isBlank(filterData.getStringExtra(key))) {
                        params.put(key, filterData.getStringExtra(key));
                    }
                }
            }
        }
        // only the keys are logged so the token stays out of the log
        Log.i("Request ---- " + requestId, params.keySet().toString());
        return params;
    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestId) {
        removeProgressDialog();
        if (!isSuccess) {
            MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
            return;
        }
        try {
            if (requestId == 175) {
                BaseResponse saved = new Gson().fromJson(response, BaseResponse.class);
                MessageUtils.showMessage(this, saved.getMessage());
                if (saved.isStatus()) {
                    UserPrefs.setSearchCount(this, UserPrefs.getSavedSearchCount(this) + 1);
                    // the landing lists saved searches: its cached list is dropped, as after a delete
                    DialogUtils.fetchRecentSearches(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
