/*
 * Shows a list of video search results and reloads them from the search service. onCreateView
 * takes the first page (list, count, suggested keyword) from the fragment arguments, adds a "Did
 * you mean" header when a suggestion exists, and binds the videos to a VideoListAdapter.
 * loadResults builds POST parameters with buildRequestParams and queues a ParamStringRequest whose
 * callback is given this fragment and the request code. updateView handles code 194 responses: in
 * "Video" mode it appends the page to the list, and in "All" mode it replaces the list and shows
 * an empty message when nothing came back. refreshFragment and resetAndReload return paging to
 * page 1 and "All" mode before reloading.
 */
package com.cyvivik.schooleraglobal.search.results;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.dashboard.fragments.WebviewFragment;
import com.cyvivik.schooleraglobal.search.models.SearchResponseModel;
import com.cyvivik.schooleraglobal.search.models.VideoInfo;
import com.cyvivik.schooleraglobal.search.view2.VideoListAdapter;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class VideoResultsFragment extends BaseFragment {

    protected int basePage = 1;
    /**
     * Only lowered by updateView, on a failed Video-mode 194 request while above 1, so that path
     * never takes it below 1; resetAndReload sets it back to 1.
     */
    protected int pageCount = 1;
    protected int fallbackPage = 1;

    private String searchString;

    /**
     * Starts as the arguments' "list", is appended to in Video mode, and is replaced (possibly by
     * null) in All mode.
     */
    ArrayList<VideoInfo> videos;
    VideoListAdapter adapter;
    private TextView emptyView;
    private boolean loadingVisible;
    /**
     * Cleared by showResults and by every updateView outcome, failed or not.
     */
    boolean loadingMore;

    private ListView listView;

    /**
     * Sent as type_flag and chooses how updateView merges results; "All" also uses the activity's
     * progress dialog instead of the in-layout loader.
     */
    String searchType = "All";
    private View rootView;
    private String listing, resultCount, suggestedKeyword;

    private String defaultAssetType = "Asset";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the lookup throws, the catch swallows it, and searchString and listing
        // stay null.
        try {
            searchString = getArguments().getString("extra_search_string");
            listing = getArguments().getString("listing");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.video_fragment, null);

        try {

            emptyView = (TextView) rootView.findViewById(R.id.txvEmptyView);
            listView = (ListView) rootView.findViewById(R.id.lv_video);

            adapter = new VideoListAdapter(getActivity(), this, listView);

            //Set Progressbar Color
            ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.imgLoader);
            progressBar.getIndeterminateDrawable().setColorFilter(mActivity.getResources().getColor(R.color.PrimaryColorGreen), PorterDuff.Mode.SRC_ATOP);

            // item click listener
            listView.setOnItemClickListener(new SearchItemClickListener(this));

            setScrollListener();

            // The first page arrives through the arguments, with the total count as a string.
            videos = getArguments().getParcelableArrayList("list");
            resultCount = getArguments().getString("count");
            suggestedKeyword = getArguments().getString("suggested_keyword");

            // The header is added before setAdapter below, since ListView on older Android
            // versions accepts header views only before an adapter is set.
            if (!StringUtils.isBlank(suggestedKeyword)) {
                addDidYouMeanHeader();
            }

            listView.setAdapter(adapter);

            // Because parseInt runs before setVideos, a non-numeric count such as "" throws into
            // the surrounding catch and the list is left unfilled; a count of "12" gives
            // totalCount 12.
            showResults(videos, resultCount);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return rootView;
    }

    private void addDidYouMeanHeader() {

        View view = mActivity.getLayoutInflater().inflate(R.layout.did_u_mean, null);

        TextView tvDidUMean, tvResultsCount;
        tvDidUMean = (TextView) view.findViewById(R.id.tv_did_u_mean);
        // For the suggestion "math" this reads: Did you mean "math"? with the quoted word and
        // question mark in bold.
        tvDidUMean.setText(Html.fromHtml("Did you mean <b>" + "&quot;" + suggestedKeyword + "&quot;" + "?</b> </font>"));

        tvResultsCount = (TextView) view.findViewById(R.id.tv_results_count);
        tvResultsCount.setText("See " + resultCount + " results for Videos");

        FontUtils.applyFont(mActivity, view);
        FontUtils.applyFont(mActivity, view.findViewById(R.id.tv_results_count));

        listView.addHeaderView(view);

    }

    private void showResults(ArrayList<VideoInfo> videos, String resultCount) {

        loadingMore = false;
        totalCount = Integer.parseInt(resultCount);
        adapter.setVideos(videos);
        adapter.notifyDataSetChanged();

    }

    /**
     * Set from the count argument, or in All mode from the response's video block; 0 when
     * result_data has no video block, unchanged when result_data is missing.
     */
    int totalCount;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void refreshFragment(Bundle args) {
        // With null args the previous search string is reused.
        if (args != null) {
            searchString = args.getString("extra_search_string");
        }
        resetAndReload();
    }

    private void setScrollListener() {
        listView.setOnScrollListener(new SearchScrollListener(this));
    }

    /**
     * Sent as pageNo only on 194 requests; resetAndReload sets it to 1.
     */
    int pageNo = 1;

    void loadResults(int reqType, boolean showLoader) {


        // Without a network nothing is queued and no loader is shown, so loadingMore keeps its
        // value.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            MessageUtils.showMessage(getActivity(), getString(R.string.toast_error_network));
            return;
        }

        String url = "";
        Map<String, String> params = new HashMap<String, String>();

        // 103 posts to searchRefine and 106, 112 and 194 to searchResult; any other code leaves
        // url empty. Only 194 adds the search fields to the parameters.
        switch (reqType) {

            case 103:
                url = "https://api.portal.example/app/webroot/v10/Searches/searchRefine";
                params = buildRequestParams(reqType);
                break;

            case 106:
                url = "https://api.portal.example/app/webroot/v10/Searches/searchResult";
                params = buildRequestParams(reqType);
                break;

            case 112:
                url = "https://api.portal.example/app/webroot/v10/Searches/searchResult";
                params = buildRequestParams(reqType);
                break;

            case 194:
                url = "https://api.portal.example/app/webroot/v10/Searches/searchResult";
                params = buildRequestParams(reqType);
                break;


        }

        // The loader chosen here is the one updateView hides for the same mode.
        if (showLoader) {

            if (searchType == "All") {
                mActivity.showProgressDialog();
            } else {
                setLoadingVisibility(View.VISIBLE);
            }

        }

        // The request URL doubles as the queue tag.
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, new SearchRequestCallback(this, getActivity(), this, reqType), params);

        ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);

    }

    private void setLoadingVisibility(int visibility) {

        View loadingView = rootView.findViewById(R.id.rltLoadingView);

        loadingView.setVisibility(visibility);

        // loadingVisible becomes true on the first call and nothing here sets it back to false.
        if (!loadingVisible) {
            try {
                loadingVisible = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    @Override
    public void updateView(String response, boolean success, int reqCode) {

        try {
            // On failure the loaders are hidden and loadingMore is cleared before returning.
            if (!success) {
                if (reqCode == 194 && "Video".equalsIgnoreCase(searchType) && pageCount > 1) {
                    pageCount--; // the failed page is asked for again on the next scroll
                }
                loadingMore = false;
                setLoadingVisibility(View.GONE);
                mActivity.removeProgressDialog();
                MessageUtils.showMessage(mActivity, getString(R.string.some_error_occurred));
                return;
            }

            switch (reqCode) {

                case 194:

                    // Both modes clear the in-layout loader; All mode also removes the progress
                    // dialog that loadResults showed for it.
                    if (searchType == "All") {
                        loadingMore = false;
                        setLoadingVisibility(View.GONE);
                        mActivity.removeProgressDialog();
                    } else {
                        loadingMore = false;
                        setLoadingVisibility(View.GONE);
                    }


                    Gson gson = new Gson();
                    SearchResponseModel searchResponse = gson.fromJson(response, SearchResponseModel.class);

                    // When videos is null the page's own list is adopted, so later pages are added
                    // to that same list object. A response without result_data or video leaves the
                    // list as it was, but the adapter is still refreshed.
                    if (searchType.equalsIgnoreCase("Video")) {

                        if (searchResponse.getResult_data() != null && searchResponse.getResult_data().getVideo() != null) {

                            if (videos == null) {
                                videos = searchResponse.getResult_data().getVideo().getVideoInfo();

                            } else {

                                videos.addAll(searchResponse.getResult_data().getVideo().getVideoInfo());

                            }

                        }

                        adapter.setVideos(videos);
                        adapter.notifyDataSetChanged();

                    } else if (searchType.equalsIgnoreCase("All")) {

                        // All mode replaces rather than appends: the previous list is emptied,
                        // then swapped for the response's list or null.
                        if (videos != null) {
                            videos.clear();
                        }

                        if (searchResponse.getResult_data() != null && searchResponse.getResult_data().getVideo() != null) {
                            videos = searchResponse.getResult_data().getVideo().getVideoInfo();
                        } else {
                            videos = null;
                        }

                        adapter.setVideos(videos);
                        adapter.notifyDataSetChanged();

                        // Stays false when result_data is missing, so a response with no result
                        // block also shows the empty message.
                        boolean hasData = false;

                        if (searchResponse.getResult_data() != null) {
                            SearchResponseModel.VideoSearch videoSearch = searchResponse.getResult_data().getVideo();

                            if (videoSearch != null) {
                                // A null or empty list counts as no data, so the empty message
                                // is shown for it.
                                hasData = videoSearch.getVideoInfo() != null && !videoSearch.getVideoInfo().isEmpty();
                                totalCount = videoSearch.getCount();
                            } else {
                                totalCount = 0;
                            }

                        }

                        if (!hasData) {
                            emptyView.setVisibility(View.VISIBLE);
                            // For the search "algebra" this reads: Sorry, we don't have any item
                            // matching with "algebra".
                            emptyView.setText("Sorry, we don't have any item matching with \"" + searchString + "\"");
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }

                    break;

                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * userId and token go on every request type; the remaining search fields are added only for
     * 194.
     */
    private Map<String, String> buildRequestParams(int reqType) {
        HashMap<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(mActivity));
        params.put("token", UserPrefs.getToken(mActivity));

        if (reqType == 194) {

            params.put("userType", UserSession.getInstance().getLoginResult().getUser_type());
            params.put("type_flag", searchType);
            params.put("keyword", searchString);
            params.put("listing", listing);
            params.put("filter_grade", UserPrefs.getGradeId(mActivity));
            // Page 1 is sent as the string "1".
            params.put("pageNo", "" + pageNo);

        }

        // the auth token is left out of the log
        HashMap<String, String> loggedParams = new HashMap<String, String>(params);
        loggedParams.remove("token");
        Log.i("Request ---- " + reqType, loggedParams.toString());

        return params;

    }


    /**
     * Paging and mode are reset before the request, so the reload replaces the list and uses the
     * blocking progress dialog.
     */
    private void resetAndReload() {
        pageCount = 1;
        pageNo = 1;
        searchType = "All";
        loadResults(194, true);
    }

    @Override
    public void onClick(View v) {
        try {
            int id = v.getId();

            // No view id is matched, so every click falls through to the default branch.
            switch (id) {
                default:
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openWebPage(String url) {

        // The URL goes to WebviewFragment under "extra_web_url".
        Bundle b = new Bundle();
        b.putString("extra_web_url", url);
        ((CyvivikBaseActivity) getActivity()).replaceFragment(new WebviewFragment(), b, true);

    }

    public void openExternalUrl(String url) {

        try {
            if (!url.startsWith("http"))
                url = "http://" + url;

            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.putExtra("force_fullscreen", true);
            startActivity(i);
        } catch (Exception e) {

            // Reached for a null url or when no activity can open the intent, since both throw
            // exceptions caught here.
            MessageUtils.showMessage(getActivity(), "Url is not proper!");

        }

    }
}
