/*
 * Fetches ads for one screen and shows them either as a single web ad or inside list rows.
 * Construction posts the user, screen, display size and course; the request carries this
 * controller as its UpdateViewListener, and updateView either loads the returned message into the
 * WebView in adView for the wall screen or stores the ad list. Adapters then call bindAd per row,
 * and positions 1, 4, 7 and so on get an ad picked round-robin and remembered in indexByPosition.
 * Showing an ad reports an impression and tapping it opens its link and reports a click.
 */
package com.cyvivik.schooleraglobal.nativeads.controllers;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DeepLinkHandler;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.nativeads.models.AdModel;
import com.cyvivik.schooleraglobal.nativeads.models.AdResponseModel;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeAdController implements View.OnClickListener, UpdateViewListener {
    /**
     * Container of the web ad; only the wall path (showWebAd and AdWebViewClient) uses it, and it
     * is package-private so AdWebViewClient can hide it.
     */
    View adView;
    /**
     * Next index into ads to hand out; it wraps to 0 on reaching adCount and carries over from one
     * assignIndexes call to the next.
     */
    private int currentIndex;
    private String requestUrl;
    private List<AdModel> ads;
    /**
     * Sent to the server and compared with "wall" to choose between the web ad and row ads.
     */
    private String screen = "";
    /**
     * Package-private so AdWebViewClient can open links with it.
     */
    FragmentActivity activity;
    /**
     * Row position to ad index, so a row keeps the same ad each time it is bound again.
     */
    private Map<Integer, Integer> indexByPosition = new HashMap<Integer, Integer>();
    /**
     * Size of ads, set only when a non-null list arrives; assignIndexes wraps currentIndex at this
     * value.
     */
    private int adCount;

    /**
     * Sends the ad request from the constructor, so ads arrive some time after construction and
     * bindAd does nothing until then.
     */
    public NativeAdController(FragmentActivity activity, String screen,
                              String requestUrl, View adView) {
        this.screen = screen;
        this.activity = activity;
        this.requestUrl = requestUrl;
        this.adView = adView;
        requestAds(1);
    }

    /**
     * Same as above but without adView, which only the wall path reads.
     */
    public NativeAdController(FragmentActivity activity, String screen,
                              String requestUrl) {
        this.screen = screen;
        this.activity = activity;
        this.requestUrl = requestUrl;
        requestAds(1);

    }

    /**
     * Null or blank content hides adView; otherwise it enables DOM storage and JavaScript, sends
     * link taps through AdWebViewClient, loads content with loadUrl and shows the view. Any
     * exception, such as the one from a layout without ad_web_view, is logged.
     */
    public void showWebAd(String content) {
        try {
            if (content != null && !StringUtils.isBlank(content)) {
                WebView wv = (WebView) adView.findViewById(R.id.ad_web_view);

                wv.getSettings().setDomStorageEnabled(true);
                wv.getSettings().setJavaScriptEnabled(true);

                wv.setWebViewClient(new AdWebViewClient(this));
                wv.loadUrl(content);
                adView.setVisibility(View.VISIBLE);
            } else {
                adView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    /**
     * Links that isAppLink accepts are first offered to DeepLinkHandler and stop there if it
     * handles them; everything else, including app links it declines, is opened with ACTION_VIEW.
     * Failures such as no activity able to show the link are printed, not thrown.
     */
    public static void openAdLink(FragmentActivity activity, String url) {
        try {
            if (url != null && isAppLink(Uri.parse(url))) {
                Intent i = new Intent();
                i.setData(Uri.parse("" + url));
                if (DeepLinkHandler.handleDeepLink(activity, i))
                    return;
            }
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * True only for plain http on one fixed host with a path starting with /app; scheme and host
     * are compared ignoring case, and https links or a missing path give false.
     */
    private static boolean isAppLink(Uri uri) {
        String path = uri.getPath();
        return "http".equalsIgnoreCase(uri.getScheme())
                && "www.learnapp.example".equalsIgnoreCase(uri.getHost())
                && path != null && path.startsWith("/app");
    }

    /**
     * Does nothing until a non-empty ad list has arrived. Only positions that leave remainder 1
     * when divided by 3 get an ad; a position not yet in the map makes assignIndexes map it and
     * the following positions in one batch.
     */
    public void bindAd(int Position, View rowView) {
        try {
            if (ads != null && ads.size() > 0) {
                if (Position == 1 || (Position % 3 == 1)) {// for every 3 row an
                    // ad will be shown
                    Integer adPosition = indexByPosition.get(Position);
                    if (adPosition == null) {
                        assignIndexes(Position);
                        adPosition = indexByPosition.get(Position);
                    }
                    fillAdView(rowView, Position, adPosition);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Walks Position through Position + 19 and gives each ad position the next ad index, wrapping
     * at adCount. Example with three ads and currentIndex 0: assignIndexes(1) maps 1, 4, 7, 10,
     * 13, 16, 19 to 0, 1, 2, 0, 1, 2, 0 and leaves currentIndex at 1, so the batch started at 22
     * continues with ad 1. Entries already in the map are overwritten.
     */
    private void assignIndexes(int Position) {
        for (int i = Position; i < Position + 20; i++) {
            try {
                if (i == 1 || i % 3 == 1) {// for every 3 row an ad will be
                    // shown
                    indexByPosition.put(i, currentIndex);
                    currentIndex++;
                    if (currentIndex == adCount) {
                        currentIndex = 0;
                    }
                }

            } catch (Exception e) {
                ErrorLogger.logException(e);
                break;
            }
        }
    }

    /**
     * Skipped entirely without a network, leaving ads null so bindAd shows nothing. The size is
     * the display width and height joined by x, for example 1080x1920, and adType is wall for the
     * wall screen and custom otherwise. The request is queued with requestUrl as its tag.
     */
    private void requestAds(int reqType) {
        if (NetworkUtils.isNetworkAvailable(CyvivikApplication.getAppContext())) {


            Map<String, String> param = new HashMap<String, String>();
            param.put("userId", UserPrefs.getUserId(CyvivikApplication.getAppContext()));
            param.put("screen", screen);
            param.put("size", activity.getWindowManager().getDefaultDisplay().getWidth()
                    + "x" + activity.getWindowManager().getDefaultDisplay().getHeight());
            param.put("native", "y");
            param.put("courseId", UserPrefs.getCourseId(activity));

            if ("wall".equals(screen))
                param.put("adType", "wall");
            else
                param.put("adType", "custom");

            param.put("confirm", "Y");

            ParamStringRequest request = ParamStringRequest
                    .newPostRequest(
                            requestUrl,
                            new AdLoadCallback(this, activity, this, reqType),
                            param);

            ((CyvivikApplication) activity.getApplication()).getPreferences().addToRequestQueue(request, requestUrl);
        }
    }

    /**
     * Ignores failed requests and every reqType other than 1, so replies to reportAdEvent (reqType
     * 2) are dropped. A reply whose status is false changes nothing, and a parse error or missing
     * result_data ends in the printed exception.
     */
    @Override
    public void updateView(String response, boolean success, int reqType) {
        if (!success)
            return;
        try {
            switch (reqType) {
                case 1:
                    // a wall ad comes as HTML in "message", other ads as a list in "result_data"
                    AdResponseModel responseModel = new Gson().fromJson(
                            response,
                            AdResponseModel.class);
                    if (responseModel.isStatus()) {
                        if ("wall".equals(this.screen))
                            showWebAd(responseModel.getMessage());
                        else {
                            // A null list sets ads to null, so bindAd stops showing ads while
                            // adCount keeps its old value.
                            ads = responseModel.getResult_data().getAds();
                            if (ads != null) {
                                adCount = ads.size();
                            }
                        }
                    }

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Looks up the ad chosen for this position; an out-of-range adPosition throws inside the try
     * and is printed, leaving the row unchanged.
     */
    public void fillAdView(View rowView, int Position, int adPosition) {
        try {
            if (ads != null) {
                AdModel model = ads.get(adPosition);
                populateAdView(model, rowView, adPosition);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills title, description, image and colors, then tags the row with its AdModel for onClick
     * and reports an impression. This runs on every bind, so a row scrolled back into view reports
     * another impression.
     */
    private void populateAdView(AdModel model, View rowView, int adPosition) {
        try {
            TextView title = (TextView) rowView.findViewById(R.id.ad_title);
            title.setText("" + model.getCustom_title());
            TextView desc = (TextView) rowView.findViewById(R.id.ad_desc);
            desc.setText("" + model.getCustom_description());

            ImageView img = (ImageView) rowView.findViewById(R.id.ad_image);

            // Image and color problems, such as a color string Color.parseColor rejects, are
            // swallowed here so the row still gets its tag, listener and impression.
            try {
                if (!StringUtils.isBlank(model.getCustom_image_url())) {
                    Picasso.with(CyvivikApplication.getAppContext())
                            .load(model.getCustom_image_url()).into(img);

                }

                if (model.getCustom_background_color() != null) {
                    rowView.setBackgroundColor(Color.parseColor(model
                            .getCustom_background_color()));

                }
                if (model.getCustom_font_color() != null) {
                    title.setTextColor(Color.parseColor(model
                            .getCustom_font_color()));
                    desc.setTextColor(Color.parseColor(model
                            .getCustom_font_color()));

                }
            } catch (Exception e) {

            }

            rowView.setTag(model);
            rowView.setVisibility(View.VISIBLE);
            rowView.setOnClickListener(this);
            reportAdEvent(model.getCampaign_id(), model.getAdv_id(), "impression");
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    /**
     * Reads the AdModel that populateAdView stored in the tag; rows with no model or no click link
     * do nothing. openAdLink catches its own errors, so the click is reported even when no app
     * could open the link.
     */
    private void handleAdClick(View view) {
        try {
            AdModel model = (AdModel) view.getTag();
            if (model != null && model.getAdv_click_url() != null) {

                openAdLink(activity, model.getAdv_click_url());

                reportAdEvent(model.getCampaign_id(), model.getAdv_id(), "click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        handleAdClick(v);
    }

    /**
     * Posts one stat event, impression or click, with the campaign, ad and user ids to a fixed
     * endpoint, using the endpoint as the queue tag and reqType 2.
     */
    private void reportAdEvent(String campID, String adrID, String eventType) {
        Map<String, String> param = new HashMap<String, String>();

        param.put("eventType", eventType);
        param.put("adv_id", adrID);
        param.put("userId", UserPrefs.getUserId(CyvivikApplication.getAppContext()));
        param.put("campaign_id", campID);

        String url = "https://ads.learnapp.example/ad_update_stat.php";

        ParamStringRequest request = ParamStringRequest.newPostRequest(
                url,
                new AdStatCallback(this, activity, this, 2),
                param);

        ((CyvivikApplication) activity.getApplication()).getPreferences().addToRequestQueue(request, url);
    }
}
