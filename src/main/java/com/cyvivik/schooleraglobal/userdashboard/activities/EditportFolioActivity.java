/*
 * Shows one portfolio file, received as the Parcelable "Portfolio" extra, and lets the user edit
 * its description or delete the file. onCreate draws a preview chosen by file_type and loads the
 * description into the text box. The done button and a confirmed delete both send request 131.
 * They differ only in isDeleted, which getParams reads to decide whether to add status "2". A
 * successful reply sets RESULT_OK and finishes.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.EditTextUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.VideoUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.Portfolio;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorProfileResponseModel;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * @desc use to edit file details..
 */
public class EditportFolioActivity extends CyvivikBaseActivity {
    /**
     * This same instance, used as the context for the user id lookup and for applying fonts.
     */
    private Activity activity;
    /**
     * Null when the activity starts without extras. In that case the preview, the edit icon and
     * the description box are never set up.
     */
    private Portfolio mPortfolioModel;
    EditText descrptn;
    /**
     * Switches request 131 between a description save (false) and a delete (true). The
     * confirmation dialog sets it to true and the done button sets it to false, and getParams
     * reads it when the request is built.
     */
    boolean isDeleted=false;

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig config = new DrawerConfig(CyvivikBaseActivity.DRAWER_MODE.TUTOR, getResources().getColor(R.color.tutor_text_secondary), false, false, true, true);
        config.setCurrentColor(getResources().getColor(R.color.PrimaryColorRed));
        config.showNavIcon = true;
        return config;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = EditportFolioActivity.this;
        setContentView(R.layout.activity_edit_port_folio);
        setActionBarVisibility(false);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getParcelable yields null when the "Portfolio" key is absent, which skips the whole
            // preview block below.
            mPortfolioModel = extras.getParcelable("Portfolio");
        }
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), this);
        TextView back_arrow = (TextView) findViewById(R.id.back_arrow);
        Button done = (Button) findViewById(R.id.done);
        done.setOnClickListener(this);
        back_arrow.setOnClickListener(this);
        if (mPortfolioModel != null) {
            ImageView imgFile = (ImageView) findViewById(R.id.imgVideo);
            ImageView imgedit = (ImageView) findViewById(R.id.imgEditPortFolio);
            imgedit.setOnClickListener(this);
            // Integer.parseInt throws on a non-numeric type. The value picks the preview: 1 loads
            // the image, 2 shows a document icon, 3 shows a video thumbnail, and any other number
            // shows an audio icon. For example, "3" goes to the thumbnail branch.
            int fileType = Integer.parseInt(mPortfolioModel.getFile_type());
            String fileUrl = getFulurlPortfoliourl(mPortfolioModel.getFile_path());
            View view = getLayoutInflater().inflate(R.layout.list_item_portfolio, null);
            if (fileType == 1) {
                if (!StringUtils.isBlank(fileUrl)) {
                    // Picasso shows def_image while loading and when loading fails. A blank URL
                    // skips the load and leaves the layout's default image.
                    Picasso.with(this).load(fileUrl).error(R.drawable.def_image).placeholder(R.drawable.def_image).into(imgFile);
                }
            } else if (fileType == 2) {
                imgFile.setImageResource(R.drawable.def_doc);
            } else if (fileType == 3) {
                View imgPlay = view.findViewById(R.id.imgPlayVideoThumbnail);
                imgPlay.setVisibility(View.VISIBLE);
                // The thumbnail URL is derived from the full file URL. A blank result leaves
                // imgFile as it is.
                String thumbUrl = VideoUtils.getThumbnailUrl(fileUrl);
                if (!StringUtils.isBlank(thumbUrl)) {
                    Picasso.with(this).load(thumbUrl).error(R.drawable.ic_account_circle_white_48dp).placeholder(R.drawable.def_video).into(imgFile);
                }

            } else {
                imgFile.setImageResource(R.drawable.def_audio);
            }
            descrptn = (EditText) findViewById(R.id.edtDesc);
            // A null description is shown as an empty box rather than passed to setText.
            descrptn.setText(mPortfolioModel.getDescription() == null ? "" : mPortfolioModel.getDescription());
            // Puts the cursor after the existing text so the user can append to it.
            EditTextUtils.moveCursorToEnd(descrptn);
            FontUtils.applyFont(activity, getWindow().getDecorView().getRootView());
            FontUtils.applyFont(this, done);
        }
    }

    /**
     * Builds the download URL from the server base, the current user id and the stored file name.
     * For example, user id 42 and path a.jpg give a URL ending in userFiles/42/portfolios/a.jpg. A
     * blank path returns "", which makes the callers' isBlank checks skip loading.
     */
    private String getFulurlPortfoliourl(String downloadUrl) {
        if (StringUtils.isBlank(downloadUrl)) {
            return "";
        }
        return "https://api.learning-portal.example/2_6//userFiles/" + UserPrefs.getUserId(activity) + "/portfolios/" + downloadUrl;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;
            case R.id.done:
                // Reset here because the flag stays true after a delete attempt; without this, a
                // save made after a failed delete would also send status "2".
                isDeleted = false;
                hitApiRequest(131);
                break;
            case R.id.imgEditPortFolio:
                // Nothing is deleted on this tap; the request is sent only from the dialog's
                // listener.
                showConfirmationDialof(DialogSource.REQUESTCALLBACK, "Are you sure, you want to delete the this file?");
                break;
        }
    }

    /**
     * @param requestId
     * @desc make http requests.
     */
    final void hitApiRequest(final int requestId) {
        // Offline, only a message is shown and isDeleted keeps whatever value the caller just gave
        // it.
        if (!NetworkUtils.isNetworkAvailable(EditportFolioActivity.this)) {
            MessageUtils.showMessage(EditportFolioActivity.this, getString(R.string.toast_error_network));
            return;
        }

        String httpUrl = "";
        switch (requestId) {
            case 131:
                httpUrl = "https://api.learning-portal.example/2_6/Registration/editDescription";
                break;
            default:
                break;
        }
        // updateView closes this dialog on every reply, before it looks at the result.
        showProgressDialog();
        ParamStringRequest jsonRequest = ParamStringRequest.newPostRequest(httpUrl, new StringResponseListener(EditportFolioActivity.this, EditportFolioActivity.this, requestId) {
        }, getParams(requestId));
        ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(jsonRequest, httpUrl);

    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestId) {
        try {
            Gson gson;
            TutorProfileResponseModel mResponseModel;
            removeProgressDialog();
            if (!isSuccess) {
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
            } else {
                switch (requestId) {
                    case 131:
                        gson = new Gson();
                        mResponseModel = gson.fromJson(response, TutorProfileResponseModel.class);
                        // When status is false, the dialog closes but no message appears and the
                        // screen stays open.
                        if (mResponseModel.isStatus()) {
                            Intent intent = new Intent();
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike a false status, a reply that fails to parse shows the generic error message.
            MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
        }
    }


    private Map<String, String> getParams(int requestId) {
        Map<String, String> map = (HashMap<String, String>) getBaseParams();
        map.put("result", "json");
        map.put("userId", UserPrefs.getUserId(this));
        map.put("token", UserPrefs.getToken(this));
        // Reads mPortfolioModel here and descrptn below, so this needs the "Portfolio" extra to
        // have been present in onCreate.
        map.put("portfolio_id", mPortfolioModel.getId());
        // status "2" is sent only after a confirmed delete. isDeleted is cleared before a save,
        // so a save never carries it. The description is always sent.
        if(isDeleted)
         map.put("status", "2");
        map.put("description", descrptn.getText().toString());
        // the token is left out of the logged copy
        Map<String, String> loggedParams = new HashMap<String, String>(map);
        loggedParams.remove("token");
        Log.i("Request ---- " + requestId, loggedParams.toString());
        return map;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * @param type
     * @desc show dialog to confirm from user for file deletion.
     */
    private void showConfirmationDialof(DialogSource type, String msg) {
        try {
            // The listener ignores the action and product id it receives; any callback from the
            // dialog sets isDeleted and sends the delete request.
            RequestCallBack mRequestDialog = new RequestCallBack();
            mRequestDialog.setMyMessage(msg);
            mRequestDialog.setListener(new ButtonTapListener() {

                @Override
                public void onButtonTap(String action, String productId) {
                    try {
                        isDeleted =true;
                           hitApiRequest(131);
                           }
                    catch (Exception e) {
                    }
                }
            });
            // The dialog is shown through the support fragment manager under a fixed tag.
            mRequestDialog.show(getSupportFragmentManager(), "TAG_EXIT_DIALOG");

        }

        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * REQUESTCALLBACK is its only value, and it is what the delete icon passes to
     * showConfirmationDialof.
     */
    enum DialogSource {REQUESTCALLBACK}

}
