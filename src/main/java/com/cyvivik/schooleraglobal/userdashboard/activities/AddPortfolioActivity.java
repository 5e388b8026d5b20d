/*
 * Lets a tutor add one portfolio item, which is a photo from the gallery or camera, a PDF, an
 * audio file or a video link, together with a description, and upload it. The photo icon opens a
 * source dialog that calls back setOnSubmitListner, the PDF and audio icons open system choosers,
 * and the video icon shows a URL box. onActivityResult records the type, path and shown file name
 * only when a chooser returns RESULT_OK. Save checks the input, then sends a multipart request
 * whose reply reaches updateView, and a true status closes the screen with RESULT_OK.
 */
package com.cyvivik.schooleraglobal.userdashboard.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.MultipartRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StatusBarUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.profile.dialog.ImageSourceDialog;
import com.cyvivik.schooleraglobal.profile.dialog.SubmitListenerSetter;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorProfileResponseModel;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AddPortfolioActivity extends CyvivikBaseActivity implements SubmitListenerSetter {

    /**
     * Request codes for the gallery and camera; they differ from PICK_PDF and PICK_AUDIO so each
     * result reaches its own case.
     */
    private final int OPEN_GALLERY = 5000;
    private final int TAKE_PICTURE = 5001;
    /**
     * Stays empty until a file is picked; isDatavalid treats a blank name as no file chosen.
     */
    private String mFileName = "";
    // 1 = photo, 2 = pdf, 3 = video link, 4 = audio
    private int FILE_TYPE;
    private EditText mUrl;
    private TextView mReplace;
    private EditText mDescription;

    @Override
    protected DrawerConfig getConfig() {
        int i = getResources().getColor(R.color.tutor_text_secondary);
        DrawerConfig mDrawerConfig = new DrawerConfig(DRAWER_MODE.TUTOR, i, false, false, true, true);
        mDrawerConfig.setCurrentColor(this.getResources().getColor(R.color.PrimaryColorRed));
        mDrawerConfig.showNavIcon = true;
        return mDrawerConfig;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_port);
        // The camera's file is kept when the screen is recreated while the camera is open.
        if (savedInstanceState != null) {
            photo = (File) savedInstanceState.getSerializable("photo");
        }
        StatusBarUtils.setStatusBarColor(getResources().getColor(R.color.DarkPrimaryColorRed), this);
        setActionBarVisibility(false);

        TextView back = (TextView) findViewById(R.id.back_arrow);
        back.setOnClickListener(this);

        TextView save = (TextView) findViewById(R.id.txvSave);
        save.setOnClickListener(this);

        imhphoto = (ImageView) findViewById(R.id.imgAddPhoto);
        imhppdf = (ImageView) findViewById(R.id.imgPdf);
        imhpvideo = (ImageView) findViewById(R.id.imgVideo);
        imaudio = (ImageView) findViewById(R.id.imgAudio);

        imhphoto.setOnClickListener(this);
        imhppdf.setOnClickListener(this);
        imhpvideo.setOnClickListener(this);
        imaudio.setOnClickListener(this);

        findViewById(R.id.txvReplace).setOnClickListener(this);

        mUrl = (EditText) findViewById(R.id.edtUrl);
        mReplace = (TextView) findViewById(R.id.txvFileName);
        mDescription = (EditText) findViewById(R.id.edtDescription);

        FontUtils.applyFont(this, getWindow().getDecorView().getRootView());
        FontUtils.applyFont(this, save);
        FontUtils.applyFont(this, findViewById(R.id.txv_port));
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.back_arrow:
                finish();
                break;

            case R.id.imgAddPhoto:
                // The type changes only once a file of that type is chosen (see onActivityResult),
                // so a cancelled chooser keeps the file and type already picked.
                ImageSourceDialog dialog = new ImageSourceDialog();
                dialog.setSubmitListener(this);
                dialog.show(getSupportFragmentManager(), "");
                break;

            case R.id.imgPdf:
                openPdfChooser();
                break;

            // Unlike the other icons, this sets the type at once, since no chooser follows; any
            // file picked earlier is kept but not sent while the type is 3.
            case R.id.imgVideo:
                FILE_TYPE = 3;
                findViewById(R.id.layout_url).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_replace).setVisibility(View.GONE);
                break;

            case R.id.imgAudio:
                openAudioFileChooser();
                break;

            // Types 0 and 3 match no case here, so Replace does nothing for them.
            case R.id.txvReplace:
            {
                switch (FILE_TYPE) {
                    case 1:
                        // Re-dispatching to the icon's click opens its chooser again.
                        onClick(imhphoto);
                        break;
                    case 2:
                        onClick(imhppdf);
                        break;
                    case 4:
                        onClick(imaudio);
                        break;
                }
            }
            break;

            case R.id.txvSave:
                // No case for type 0 is needed: a non-blank file name is only set together with
                // type 1, 2 or 4.
                if (isDatavalid()) {
                    switch (FILE_TYPE) {
                        case 1:
                        case 2:
                        case 4:
                            // 131: upload a document
                            hitApiRequest(131);
                            break;

                        case 3:
                            // 137: save a video link
                            hitApiRequest(137);
                            break;
                    }
                }
                break;
        }
    }

    /**
     * Type 3 needs a non-blank URL; every other type, 0 included, needs a picked file name. For
     * example, with type 2 and no PDF chosen yet, it shows the select-a-file message and returns
     * false.
     */
    private boolean isDatavalid() {
        boolean isValid = false;
        if (FILE_TYPE == 3) {
            if (StringUtils.isBlank(mUrl.getText().toString())){
                MessageUtils.showMessage(this, "Please enter a video link");
            } else {
                isValid = true;
            }
        } else {
            if (StringUtils.isBlank(mFileName)){
                MessageUtils.showMessage(this, "Please select a file");
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public void setOnSubmitListner(int option) {
        switch (option) {
            case 1:
                openGallery();
                break;
            case 2:
                takePhoto();
                break;
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, OPEN_GALLERY);
    }

    private final int PICK_PDF = 3;
    private final int PICK_AUDIO = 4;

    private void openPdfChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/pdf");
        startActivityForResult(intent, PICK_PDF);
    }

    private void openAudioFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        startActivityForResult(intent, PICK_AUDIO);
    }

    /**
     * Builds a file named "image" plus a yyyyMMdd_HHmmss timestamp plus ".png" in the external
     * storage root and asks the camera to write there. The File is kept in a field because the
     * result handler reads the path from it, not from the returned Intent.
     */
    private void takePhoto() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
        String currentDateandTime = sdf.format(new Date());
        String fileName = "image" + currentDateandTime + ".png";
        photo = new File(Environment.getExternalStorageDirectory(), fileName);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(photo));
        startActivityForResult(takePictureIntent, TAKE_PICTURE);
    }

    private File photo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("photo", photo);
    }

    ImageView imhphoto;
    ImageView imhppdf;
    ImageView imhpvideo;
    ImageView imaudio;

    /**
     * Full path of the picked or captured file; hitApiRequest uploads the file at this path.
     */
    private String filePath = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case OPEN_GALLERY:
                if (requestCode == OPEN_GALLERY && resultCode == RESULT_OK) {
                    FILE_TYPE = 1;
                    try {
                        findViewById(R.id.layout_url).setVisibility(View.GONE);
                        findViewById(R.id.layout_replace).setVisibility(View.VISIBLE);
                        filePath = MediaFileUtils.getRealPath(data.getData(), this);
                        mFileName = new File(new URI("file://" + filePath.replaceAll(" ", "%20"))).getName();
                        mReplace.setText(mFileName);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case TAKE_PICTURE:
                if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
                    FILE_TYPE = 1;
                    findViewById(R.id.layout_url).setVisibility(View.GONE);
                    findViewById(R.id.layout_replace).setVisibility(View.VISIBLE);
                    try {
                        // The camera case takes the path from the photo field set in takePhoto,
                        // not from data.
                        filePath = photo.toString();
                        mFileName = new File(new URI("file://" + filePath.replaceAll(" ", "%20"))).getName();
                        mReplace.setText(mFileName);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case PICK_PDF:
                if (requestCode == PICK_PDF && resultCode == RESULT_OK) {
                    FILE_TYPE = 2;
                    try {
                        findViewById(R.id.layout_url).setVisibility(View.GONE);
                        findViewById(R.id.layout_replace).setVisibility(View.VISIBLE);
                        filePath = MediaFileUtils.getRealPath(data.getData(), this);
                        mFileName = new File(new URI("file://" + filePath.replaceAll(" ", "%20"))).getName();
                        mReplace.setText(mFileName);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;

            case PICK_AUDIO:
                if (requestCode == PICK_AUDIO && resultCode == RESULT_OK) {
                    FILE_TYPE = 4;
                    try {
                        findViewById(R.id.layout_url).setVisibility(View.GONE);
                        findViewById(R.id.layout_replace).setVisibility(View.VISIBLE);
                        filePath = MediaFileUtils.getRealPath(data.getData(), this);
                        mFileName = new File(new URI("file://" + filePath.replaceAll(" ", "%20"))).getName();
                        mReplace.setText(mFileName);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Offline taps only show a message. Otherwise 131 posts to the document upload URL and 137 to
     * the description URL, and the file is attached under user_portfolios for every type but the
     * video link.
     */
    private void hitApiRequest(final int requestId) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            MessageUtils.showMessage(this, getString(R.string.toast_error_network));
        } else {
            String url = "";
            switch (requestId) {
                case 131:
                    url = "https://live.tutorapp.example/2_6/registration/uploadDocuments";
                    break;

                case 137:
                    url = "https://live.tutorapp.example/2_6/Registration/editDescription";
                    break;
            }

            showProgressDialog();
            Map<String, File> mFileMap = new HashMap<>();
            if (FILE_TYPE != 3) {
                mFileMap.put("user_portfolios", new File(filePath));
            }
            // The listener is built with 131 for both requests, so updateView always receives 131;
            // it handles 131 and 137 alike.
            MultipartRequest request = new MultipartRequest(url, new StringResponseListener(this, this, 131), mFileMap, getParams(requestId));
            ((CyvivikApplication) getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        }
    }

    @Override
    public void updateView(String result, boolean status, int requestCode) {
        try {
            removeProgressDialog();
            if (!status) {
                MessageUtils.showMessage(this, getString(R.string.some_error_occurred));
            } else {
                switch (requestCode) {
                    case 131:
                    case 137:
                        Gson gson = new Gson();
                        TutorProfileResponseModel response = gson.fromJson(result, TutorProfileResponseModel.class);
                        if (response.isStatus()) {
                            Intent returnIntent = new Intent();
                            setResult(RESULT_OK, returnIntent);
                            finish();                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the type as a string, such as "2" for a PDF, sends the URL as file_path only for type
     * 3, and always sends the description, even when empty. The logged copy drops only the token,
     * so the request map is unchanged.
     */
    private Map<String, String> getParams(final int requestId) {
        HashMap<String, String> params = (HashMap<String, String>) getBaseParams();

        params.put("result", "json");
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token", UserPrefs.getToken(this));
        params.put("file_type", "" + FILE_TYPE);

        if (FILE_TYPE == 3) {
            params.put("file_path", mUrl.getText().toString());
        }
        params.put("description", mDescription.getText().toString());

        // The token is left out of the log
        HashMap<String, String> loggedParams = new HashMap<>(params);
        loggedParams.remove("token");
        Log.i("Request ---- " + requestId, loggedParams.toString());

        return params;
    }

    /**
     * Only calls super and adds no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Only calls super, so back closes the screen without setting a result.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
