/*
 * Shows the search landing list: locally stored recent searches under a "Recent Searches" header,
 * followed by recent and popular searches fetched from the server. The host activity must
 * implement SearchActionListener; it gets the hint call on every resume and receives the tapped
 * items. requestData builds the parameters and queues a POST through the application. The response
 * comes back through SuggestionRequestCallback into updateView, keyed by request code. onClick
 * reads a list position from each tapped view's tag and uses it to index the displayed list, so
 * every change to that list is followed by an adapter notification.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.ObjectViewListener;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.search.models.DltSavedUserSearchModel;
import com.cyvivik.schooleraglobal.search.models.SearchSuggetionModel;
import com.cyvivik.schooleraglobal.search.models.SuggetionResultResponse;
import com.cyvivik.schooleraglobal.search.recent.RecentSearchDatabase;
import com.cyvivik.schooleraglobal.search.view2.SuggestionAdapter;
import com.cyvivik.schooleraglobal.search.view2.SuggestionItemAnimator;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchLandingFragment extends BaseFragment implements View.OnClickListener, ObjectViewListener {

    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private SuggestionAdapter adapter;
    private Activity host;
    /**
     * Server results are kept apart from the displayed list so that clearing the history can
     * rebuild the display from them alone.
     */
    private List<SearchSuggetionModel> fetchedSuggestions;
    private List<SearchSuggetionModel> displayedSuggestions;
    private RecentSearchDatabase searchHistoryStore;
    private List<SearchSuggetionModel> recentSearches;
    private String typeFilter = "All";
    /**
     * Position of the last tapped row. updateView for 197 removes the row at this position, so it
     * must still point at the deleted item when the response arrives.
     */
    private int selectedPosition;

    public SearchLandingFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast throws ClassCastException if the host activity does not implement
        // SearchActionListener.
        SearchActionListener actionListener = ((SearchActionListener) host);
        actionListener.setHint();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.host = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.search_landing_frg_view, null);

        try {
            recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
            recyclerView.setHasFixedSize(true);
            layoutManager = new LinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new SuggestionItemAnimator());
            adapter = new SuggestionAdapter(new ArrayList<SearchSuggetionModel>(), this, getActivity());
            fetchedSuggestions = new ArrayList<>();
            displayedSuggestions = new ArrayList<>();
            recentSearches = new ArrayList<>();
            recyclerView.setAdapter(adapter);
            searchHistoryStore = new RecentSearchDatabase(getActivity());
            // The header row is added only when local history is non-empty, so an empty history
            // shows no header.
            SearchSuggetionModel model = new SearchSuggetionModel();
            model.setIsHeader(true);
            model.setType("1");
            model.setClearText("CLEAR");
            model.setKeyword("Recent Searches");

            recentSearches = searchHistoryStore.getRecentSearches();
            if (recentSearches.size() > 0) {
                displayedSuggestions.add(model);
                displayedSuggestions.addAll(recentSearches);
            }
            // Local rows appear right away; server rows are appended after them once the 195
            // response arrives.
            adapter.setSuggestions(displayedSuggestions);
            loadRecentSearches();
        } catch (Exception e) {
            ErrorLogger.reportError(e);
        }
        return root;
    }

    @Override
    public void updateObjectView(BaseResponse response, boolean isSuccess, int requestType) {
    }

    private void loadRecentSearches() {
        requestData(195, true, null);
    }

    // 195: recent and popular searches, 197: delete a saved search
    private void requestData(int requestCode, boolean showLoading, String savedId) {
        // With no network, the user only sees a message; no request is sent and no progress dialog
        // is opened.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
        } else {
            String url = "";
            Map<String, String> params = new HashMap<String, String>();

            switch (requestCode) {
                case 195:

                    url = "https://api.example/app/webroot/v10/Searches/recentPopularSearch";
                    params = buildRequestParams(requestCode, null);
                    break;

                case 197:
                    url = "https://api.example/app/webroot/v10/Searches/dltSavedUserSearch";
                    params = buildRequestParams(requestCode, savedId);
                    break;
            }
            if (showLoading)
                mActivity.showProgressDialog();

            // The callback carries the request code, so the response is routed back to the
            // matching case in updateView.
            ParamStringRequest stringRequest = ParamStringRequest.newPostRequest(url, new SuggestionRequestCallback(SearchLandingFragment.this, getActivity(), this, requestCode), params);

            // Cache the response for one day
            stringRequest.setCacheResponseForSeconds(86400L);
            CyvivikApplication application = (CyvivikApplication) mActivity.getApplicationContext();

            application.getPreferences().addToRequestQueue(stringRequest, url);

        }
    }

    /**
     * Every request gets the base parameters plus user id and token. 195 adds the user type and
     * type_flag "All", and 197 adds the id of the saved search to delete.
     */
    private Map<String, String> buildRequestParams(int requestCode, String id) {
        HashMap<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(mActivity));
        params.put("token", UserPrefs.getToken(mActivity));

        if (requestCode == 195) {
            // Requires a logged-in session; a null login result would throw here.
            params.put("userType", UserSession.getInstance().getLoginResult().getUser_type());
            params.put("type_flag", "All");
        }
        if (requestCode == 197) {
            params.put("id", id);
        }

        // Keep the auth token out of the log
        HashMap<String, String> loggedParams = new HashMap<String, String>(params);
        loggedParams.remove("token");
        Log.i("Request ---- " + requestCode, loggedParams.toString());
        return params;
    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestType) {
        try {
            // On failure, the response text itself is shown to the user as the message.
            if (!isSuccess) {
                mActivity.removeProgressDialog();
                MessageUtils.showMessage(mActivity, response);

            } else {
                switch (requestType) {
                    case 195:

                        mActivity.removeProgressDialog();
                        Gson gson = new Gson();
                        SuggetionResultResponse suggetionResultResponse;
                        suggetionResultResponse = gson.fromJson(response, SuggetionResultResponse.class);
                        if (suggetionResultResponse.isStatus()) {
                            // Replaces the kept server list but appends to the displayed one, so
                            // the local rows stay at the top.
                            fetchedSuggestions = suggetionResultResponse.getResult_data();
                            displayedSuggestions.addAll(fetchedSuggestions);
                            adapter.notifyDataSetChanged();
                            UserPrefs.setSearchCount(getActivity(), suggetionResultResponse.getSavedSearchCount());
                        }
                        break;
                    case 197:

                        mActivity.removeProgressDialog();
                        Gson dltSavedUserSearchGson = new Gson();
                        DltSavedUserSearchModel response1 = dltSavedUserSearchGson.fromJson(response, DltSavedUserSearchModel.class);
                        if (response1.isStatus()) {
                            DialogUtils.fetchRecentSearches(getActivity());
                            displayedSuggestions.remove(selectedPosition);
                            adapter.notifyItemRemoved(selectedPosition);
                            // Rows after the removed one shift up, so their bound positions are
                            // refreshed. Example: with 6 rows, deleting position 2 leaves 5 and
                            // refreshes 3 rows starting at 2.
                            adapter.notifyItemRangeChanged(selectedPosition, displayedSuggestions.size() - selectedPosition);
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_icon:
                selectedPosition = Integer.parseInt(v.getTag().toString());
                // Type "0" rows are saved searches, and tapping their icon deletes them on the
                // server. Any other type is passed to the host with isFromText false.
                if (displayedSuggestions.get(selectedPosition).getType().equals("0")) {
                    requestData(197, true, displayedSuggestions.get(selectedPosition).getId());
                } else {
                    String keyWord = adapter.getSuggestions().get(selectedPosition).getKeyword();
                    String type = adapter.getSuggestions().get(selectedPosition).getType();
                    ((SearchActionListener) host).OnItemValueClick(keyWord, type, false);
                }
                break;

            case R.id.tv_item_value:
                // Tapping the text always passes the item to the host, with isFromText true.
                selectedPosition = Integer.parseInt(v.getTag().toString());
                String keyWord = adapter.getSuggestions().get(selectedPosition).getKeyword();
                String type = adapter.getSuggestions().get(selectedPosition).getType();
                ((SearchActionListener) host).OnItemValueClick(keyWord, type, true);
                break;

            case R.id.tv_clear:
                // Clearing history drops the header and the local rows, leaving a copy of the
                // server results.
                searchHistoryStore = new RecentSearchDatabase(getActivity());
                searchHistoryStore.clearHistory();
                displayedSuggestions = new ArrayList<>(fetchedSuggestions);
                adapter.setSuggestions(displayedSuggestions);
                adapter.notifyDataSetChanged();
                break;
        }

    }


}
