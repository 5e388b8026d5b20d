/*
 * Lets the user attach an ID and address proof, a pan card and a highest-qualification
 * certificate, then send them to the server in one multipart upload. When the view is created, a
 * flow-type argument adjusts the labels and buttons. The view then requests the user's existing
 * document details, the ID-type list and the qualification list, and updateView routes each reply
 * by its numeric request id. Choosing a file records a slot in pickTarget, checks storage
 * permission and opens ImageSourceDialog, whose callback starts the gallery or the camera;
 * onActivityResult then stores the path, name and chosen flag for that slot. The visibility of the
 * three choose buttons, set from the document-details reply, decides what validateSelections
 * demands and what uploadDocuments sends.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.MultipartRequest;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.gcm.registration.RegistrationStore;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DocsVerificationDialogFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CommonModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.DocsDetail;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.DocsUploadModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.HigQuaList;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.HighQualiResponseModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.StateListResponseModel;
import com.cyvivik.schooleraglobal.profile.dialog.ImageSourceDialog;
import com.cyvivik.schooleraglobal.profile.dialog.SubmitListenerSetter;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.fragments.TutorReferenceFragment;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements SubmitListenerSetter so that ImageSourceDialog can report whether gallery or camera
 * was picked through setOnSubmitListner. Click ids that onClick does not handle are passed on to
 * BaseFragment's onClick.
 */
public class DocsUploadFragment extends BaseFragment implements SubmitListenerSetter {

    TextView highestEduText, idProofText;
    CyvivikBaseActivity baseActivity;
    private TextView chooseIdProofView, choosePanView, chooseEduView, idProofAttachView, panAttachView, infoText;
    private TextView eduAttachView;
    private TextView doneButton;
    private TextView skipView;

    private ImageView navBarImage;
    private Spinner idTypeSpinner;
    private Spinner qualificationSpinner;
    /**
     * These flags become true only in onActivityResult, after a file for that slot has been
     * decoded. validateSelections and uploadDocuments read them.
     */
    private boolean idProofChosen = false;
    private boolean panChosen = false;
    private boolean eduChosen = false;
    /**
     * Read from the "phone_no." argument. "TUTORPROFILE" and "LEFTNAVIGATION" select special
     * layouts, and any other value or null follows the default path, which also stores the
     * registration id.
     */
    private String flowType;
    private ArrayList<CommonModel> idTypeList;
    private CommonModelSpinnerAdapter idTypeAdapter;
    private ArrayList<HigQuaList> qualificationList;
    private HigQuaListSpinnerAdapter qualificationAdapter;
    /**
     * Tells onActivityResult which slot a picked image belongs to: "1" is the ID proof, "2" the
     * pan card and "3" the education certificate. It stays "0" until a choose button is tapped.
     */
    private String pickTarget = "0";
    private String itemsPerPage = "10";
    /**
     * Paths feed the multipart file map in uploadDocuments, and names are shown in the attachment
     * views. Each stays null until its slot gets a file.
     */
    private String idProofPath, idProofName, panPath, panName, eduPath, eduName;
    /**
     * "0" matches the id of the placeholder row that updateView inserts at position 0 of each
     * spinner list, so validateSelections reads "0" as nothing selected.
     */
    String idProofTypeId = "0", highestQualificationId = "0";
    /**
     * Both are constant variables (final with a constant initializer), which lets onActivityResult
     * use them as switch case labels. Making them non-final or non-constant would stop that switch
     * compiling.
     */
    private final int galleryRequestCode = 5000;
    private final int cameraRequestCode = 5001;
    /**
     * Filled by the document-details reply (request 163). The attachment-view clicks read it to
     * build the file URL.
     */
    private DocsDetail docsDetail;
    /**
     * Set by openCamera before the capture intent starts, and read back when the camera result
     * arrives, because the image is written to this file rather than returned in the intent.
     */
    private File cameraFile;
    private Bitmap capturedBitmap;
    private String imageBase64 = "";
    /**
     * Flips between true and false in onRequestPermissionsResult to decide whether the
     * app-settings dialog is shown after a permanent denial.
     */
    private boolean showPermissionDialog = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the framework would not invoke onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing after super removes any items already added by the host activity or other
        // fragments, so this screen shows no options menu.
        menu.clear();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The host must be a CyvivikBaseActivity; any other host fails with a ClassCastException
        // here.
        baseActivity = (CyvivikBaseActivity) getActivity();
        View view = inflater.inflate(R.layout.activity_docs_upload, container, false);
        // Hidden by default; only the LEFTNAVIGATION branch below turns it back on, and onPause
        // hides it again.
        mActivity.setBackButtonVisiblity(false);


        infoText = (TextView) view.findViewById(R.id.txv_docs_info);

        idProofAttachView = (TextView) view.findViewById(R.id.txv_attachment_idproof);
        panAttachView = (TextView) view.findViewById(R.id.txvAttachment);
        chooseEduView = (TextView) view.findViewById(R.id.txv_choose_higest_edu);
        chooseIdProofView = (TextView) view.findViewById(R.id.txv_choose_id_proof);
        choosePanView = (TextView) view.findViewById(R.id.txv_choose_pancard);
        eduAttachView = (TextView) view.findViewById(R.id.txv_higest_edu_attach);
        doneButton = (TextView) view.findViewById(R.id.done_btn);
        skipView = (TextView) view.findViewById(R.id.txv_skip);
        idProofText = (TextView) view.findViewById(R.id.txv_id_proof);
        highestEduText = (TextView) view.findViewById(R.id.txv_highest_edu);

        navBarImage = (ImageView) view.findViewById(R.id.imgNavigationBar);

        // The lists start empty and are bound to their adapters at once. Replies 130 and 132 fill
        // these same instances and call notifyDataSetChanged, so they must not be swapped for new
        // list objects.
        idTypeList = new ArrayList<>();
        qualificationList = new ArrayList<>();
        idTypeSpinner = (Spinner) view.findViewById(R.id.spnr_question_n);
        qualificationSpinner = (Spinner) view.findViewById(R.id.spnr_hig_qua);
        idTypeAdapter = new CommonModelSpinnerAdapter(this, baseActivity, idTypeList);
        qualificationAdapter = new HigQuaListSpinnerAdapter(this, baseActivity, qualificationList);
        idTypeSpinner.setAdapter(idTypeAdapter);
        qualificationSpinner.setAdapter(qualificationAdapter);

        TextView contactUsView = (TextView) view.findViewById(R.id.txv_contact_us);
        makeTrailingTextClickable(contactUsView);


        baseActivity.getIntent();
        mActivity.setHeaderName("Upload Documents");
        // The flow type arrives under the key "phone_no.". Without arguments flowType stays null,
        // which the checks below treat as the default flow.
        if (getArguments() != null)
            flowType = getArguments().getString("phone_no.");

        // In this profile flow the navigation image replaces skip, the course icon is hidden, and
        // the done button reads SUBMIT.
        if (flowType != null && flowType.equalsIgnoreCase("TUTORPROFILE")) {
            navBarImage.setVisibility(View.VISIBLE);
            skipView.setVisibility(View.GONE);
            View courseIcon = view.findViewById(R.id.course_icon);
            courseIcon.setVisibility(View.GONE);
            doneButton.setText("SUBMIT");

        } else if (flowType != null && flowType.equalsIgnoreCase("LEFTNAVIGATION")) {
            View progressIndicator = view.findViewById(R.id.layout_reg3);
            progressIndicator.setVisibility(View.GONE);
            View progressIndicator1 = view.findViewById(R.id.layout_reg1);
            progressIndicator1.setVisibility(View.VISIBLE);
            TextView step1View = (TextView) view.findViewById(R.id.txv1_step1);
            TextView step3View = (TextView) view.findViewById(R.id.txv1_step2);
            step1View.setText("DOCUMENTS");
            step3View.setText("REFERENCES");
            skipView.setVisibility(View.GONE);
            doneButton.setText("NEXT");
            mActivity.setBackButtonVisiblity(true);
        }


        // Each of these checks the network and, if it is up, queues a request whose id (163, 130,
        // 132) picks the branch in updateView that handles its reply.
        loadUserDocDetails();
        loadIdTypeList();
        loadQualificationList();
        chooseIdProofView.setOnClickListener(this);
        choosePanView.setOnClickListener(this);
        chooseEduView.setOnClickListener(this);
        doneButton.setOnClickListener(this);
        skipView.setOnClickListener(this);
        // Only the profile flow lets the user tap an already uploaded file name to open it. Every
        // other flow instead sends the push registration id to the server.
        if (flowType != null && flowType.equalsIgnoreCase("TUTORPROFILE")) {
            idProofAttachView.setOnClickListener(this);
            panAttachView.setOnClickListener(this);
            eduAttachView.setOnClickListener(this);
        } else {

            storeRegistrationId();
        }
        navBarImage.setOnClickListener(this);
        idTypeSpinner.setOnItemSelectedListener(new PrimarySpinnerListener(this));
        qualificationSpinner.setOnItemSelectedListener(new SecondarySpinnerListener(this));


        // Fonts are applied to the whole tree first, then again to individual views.
        FontUtils.applyFont(baseActivity, view);
        FontUtils.applyFont(baseActivity, doneButton);
        FontUtils.applyFont(baseActivity, view.findViewById(R.id.txv_id_address));
        FontUtils.applyFont(baseActivity, view.findViewById(R.id.txv_pancard));
        FontUtils.applyFont(baseActivity, view.findViewById(R.id.txv_high_education_certi));
        return view;
    }


    /**
     * Turns the text after the last "?" into a TrailingLinkSpan. For "Need help? Contact us" the
     * "?" is at index 9, so the span covers index 10 to the end, " Contact us".
     */
    private void makeTrailingTextClickable(TextView textView) {
        String fullText = textView.getText().toString();
        // With no "?" present, lastIndexOf returns -1, the start becomes 0, and the whole text is
        // clickable.
        int trailingtextStart = fullText.lastIndexOf("?") + 1;
        int trailingtextEnd = fullText.length();
        SpannableString string = new SpannableString(fullText);
        string.setSpan(new TrailingLinkSpan(this), trailingtextStart, trailingtextEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(string);
        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onPause() {
        // Resets the back button so the next screen does not inherit the LEFTNAVIGATION setting.
        mActivity.setBackButtonVisiblity(false);
        super.onPause();
    }

    /**
     * Posts the user id, token, push registration id and, when it can be read, the app version
     * code. The reply comes back to updateView as request 95.
     */
    private void storeRegistrationId() {
        if (!NetworkUtils.isNetworkAvailable(baseActivity)) {
            MessageUtils.showMessage(baseActivity, getString(R.string.toast_error_network));
            return;
        }

        HashMap<String, String> params = getBaseParams();
        params.put("userId", UserPrefs.getUserId(baseActivity));
        params.put("token", UserPrefs.getToken(baseActivity));
        params.put("registrationId", RegistrationStore.getRegistrationId(baseActivity));
        // If the package info cannot be read, the exception is swallowed and app_version_code is
        // simply left out of the parameters.
        try {
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0);
            int versionCode = pInfo.versionCode;
            params.put("app_version_code", "" + versionCode);
        } catch (Exception ex) {
        }

        String url = "https://service-one.example:3000/user/storeRegistrationId";
        ParamStringRequest request = ParamStringRequest.newPostRequest(url,
                new ProfileRequestTask(this, baseActivity, this, 95), params);
        // Caching is turned off so that each call reaches the server.
        request.setShouldCache(false);
        ((CyvivikApplication) baseActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
    }

    /**
     * Requests the list of ID-proof types. Reply 130 fills idTypeList. The progress dialog is
     * shown only after the network check passes, so an offline run leaves no dialog open.
     */
    private void loadIdTypeList() {
        if (!NetworkUtils.isNetworkAvailable(baseActivity)) {
            MessageUtils.showMessage(baseActivity, getString(R.string.toast_error_network));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "json");
        baseActivity.showProgressDialog();
        String url = "https://service-two.example/2_6/list/getIdsList";
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, new CountryRequestTask(this, baseActivity, this,
                130), params);
        request.setShouldCache(false);
        ((CyvivikApplication) baseActivity.getApplicationContext()).getPreferences()
                .addToRequestQueue(request, url);
    }

    /**
     * Same pattern as loadIdTypeList, but for the qualification list, handled as reply 132 and
     * stored in qualificationList.
     */
    private void loadQualificationList() {
        if (!NetworkUtils.isNetworkAvailable(baseActivity)) {
            MessageUtils.showMessage(baseActivity, getString(R.string.toast_error_network));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("result", "json");
        baseActivity.showProgressDialog();
        String url = "https://service-two.example/2_6/list/getQualificationList";
        ParamStringRequest request = ParamStringRequest.newPostRequest(url, new StateRequestTask(this, baseActivity, this,
                132), params);
        request.setShouldCache(false);
        ((CyvivikApplication) baseActivity.getApplicationContext()).getPreferences()
                .addToRequestQueue(request, url);
    }

    /**
     * Single callback for every request started here, chosen by requestId. The isFromCache flag
     * selects the parsing branch. For 131, 163, 95 and 8, a false flag shows the raw response text
     * as a message, while 130 and 132 do nothing in that case.
     */
    @Override
    public void updateView(String response, boolean isFromCache, int requestId) {
        // Replies can arrive after the fragment has left its activity. Returning early avoids
        // touching views or getString without a context.
        if (getActivity() == null) {
            return;
        }
        switch (requestId) {

            // ID-type list. A status-false reply shows the server message, an empty or null list
            // shows a generic error, and a parse failure lands in the catch with the same generic
            // error.
            case 130:
                if (isFromCache) {
                    try {
                        StateListResponseModel idTypeResponse = new Gson().fromJson(response, StateListResponseModel.class);
                        if (idTypeResponse.isStatus()) {
                            ArrayList<CommonModel> idtypeList = idTypeResponse.getResult_data().get_list();
                            if (idtypeList != null && idtypeList.size() >= 1) {

                                // A hint row with id "0" is built for the top of the spinner.
                                CommonModel model = new CommonModel();
                                model.setId("0");
                                model.setName(getString(R.string.hint_id_type));
                                idTypeList.addAll(idtypeList);
                                // Added after addAll so the hint lands at index 0. For a server
                                // list of 3 types, the adapter then holds 4 rows and the real
                                // types sit at positions 1 to 3.
                                idTypeList.add(0, model);

                                idTypeAdapter.notifyDataSetChanged();
                                baseActivity.removeProgressDialog();
                            } else {
                                baseActivity.removeProgressDialog();
                                MessageUtils.showMessage(baseActivity, getString(R.string.common_error_response));
                            }
                        } else {
                            baseActivity.removeProgressDialog();
                            MessageUtils.showMessage(baseActivity, idTypeResponse.getMessage());
                        }
                    } catch (Exception e) {
                        baseActivity.removeProgressDialog();
                        MessageUtils.showMessage(baseActivity, getString(R.string.common_error_response));

                    }
                }
                break;
            // Qualification list, built the same way as case 130 with its own hint row at index 0.
            // The local name idTypeResponse is reused here for the qualification reply.
            case 132:
                if (isFromCache) {
                    try {
                        HighQualiResponseModel idTypeResponse = new Gson().fromJson(response, HighQualiResponseModel.class);
                        if (idTypeResponse.isStatus()) {
                            ArrayList<HigQuaList> qualiList = idTypeResponse.getResult_data().getList();
                            if (qualiList != null && qualiList.size() >= 1) {

                                HigQuaList model = new HigQuaList();
                                model.setId("0");
                                model.setName(getString(R.string.hint_certificate_type));
                                qualificationList.addAll(qualiList);
                                qualificationList.add(0, model);

                                qualificationAdapter.notifyDataSetChanged();
                                baseActivity.removeProgressDialog();
                            } else {
                                baseActivity.removeProgressDialog();
                                MessageUtils.showMessage(baseActivity, getString(R.string.common_error_response));
                            }
                        } else {
                            baseActivity.removeProgressDialog();
                            MessageUtils.showMessage(baseActivity, idTypeResponse.getMessage());
                        }
                    } catch (Exception e) {
                        baseActivity.removeProgressDialog();
                        MessageUtils.showMessage(baseActivity, getString(R.string.common_error_response));

                    }
                }

                break;
            // Upload reply. On success the profile-navigation flow moves on to the references
            // screen, and every other flow shows the verification dialog.
            case 131:
                if (isFromCache) {
                    try {
                        DocsUploadModel docsUploadModel = new Gson().fromJson(response, DocsUploadModel.class);
                        if (docsUploadModel.isStatus()) {
                            baseActivity.removeProgressDialog();

                            // The cast assumes that in this flow the host is a TutorBaseActivity.
                            if (flowType != null && flowType.equalsIgnoreCase("LEFTNAVIGATION")) {//left navigation
                                ((TutorBaseActivity) getActivity()).replaceFragment(new TutorReferenceFragment(), null, false);
                            } else {//docs verification dialog
                                DocsVerificationDialogFragment docsVerificationDialogFragment = new DocsVerificationDialogFragment();
                                docsVerificationDialogFragment.show(baseActivity.getSupportFragmentManager(), docsVerificationDialogFragment.getClass().getSimpleName());
                            }
                        } else {
                            baseActivity.removeProgressDialog();
                            MessageUtils.showMessage(baseActivity, docsUploadModel.getMessage());
                        }
                    } catch (Exception e) {
                        baseActivity.removeProgressDialog();
                        Log.i("Exception------->", e.toString());
                        MessageUtils.showMessage(baseActivity, getString(R.string.common_error_response));

                    }
                } else {
                    baseActivity.removeProgressDialog();
                    MessageUtils.showMessage(baseActivity, response);
                }
                break;
            // Document details. For each of the three documents already on the server, the status
            // flag decides whether the slot is locked or must be replaced.
            case 163:
                if (isFromCache) {
                    try {
                        docsDetail = new Gson().fromJson(response, DocsDetail.class);
                        if (docsDetail.isStatus()) {
                            baseActivity.removeProgressDialog();


                            // A blank id_proof means nothing is on file, so the slot stays in its
                            // default state with spinner and choose button visible.
                            if (!StringUtils.isBlank(docsDetail.getResult_data().getUserProfile().getId_proof())) {
                                Log.i("getId_proof", "getId_proof");
                                // When the status is true, the spinner and choose button are
                                // hidden. Their GONE visibility then makes validateSelections skip
                                // this slot and uploadDocuments leave out its file. When it is
                                // false, the info text appears and the button reads CHANGE.
                                if (docsDetail.getResult_data().getUserProfile().getId_proof_status()) {
                                    idTypeSpinner.setVisibility(View.GONE);
                                    chooseIdProofView.setVisibility(View.GONE);
                                    idProofAttachView.setTextColor(Color.parseColor("#0391be"));
                                } else {
                                    infoText.setVisibility(View.VISIBLE);
                                    idProofAttachView.setTextColor(Color.parseColor("#df5d49"));
                                    chooseIdProofView.setText("CHANGE");
                                }
                                idProofAttachView.setVisibility(View.VISIBLE);
                                idProofAttachView.setText(docsDetail.getResult_data().getUserProfile().getId_proof());
                            }
                            // The pan card follows the same status logic but has no spinner to
                            // hide.
                            if (!StringUtils.isBlank(docsDetail.getResult_data().getUserProfile().getPancard())) {
                                if (docsDetail.getResult_data().getUserProfile().getPan_card_status()) {
                                    choosePanView.setVisibility(View.GONE);
                                    panAttachView.setTextColor(Color.parseColor("#0391be"));
                                } else {
                                    infoText.setVisibility(View.VISIBLE);
                                    panAttachView.setTextColor(Color.parseColor("#df5d49"));
                                    choosePanView.setText("CHANGE");
                                }
                                panAttachView.setVisibility(View.VISIBLE);
                                panAttachView.setText(docsDetail.getResult_data().getUserProfile().getPancard());
                                // New RelativeLayout params place the attachment name below the
                                // pan card label. These params extend MarginLayoutParams, which
                                // setViewMargins requires.
                                RelativeLayout.LayoutParams params =
                                        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                                params.addRule(RelativeLayout.BELOW, R.id.txv_pancard);

                                panAttachView.setLayoutParams(params);
                                // setMargins works in pixels, so these are 10 px margins, not
                                // density-scaled values.
                                setViewMargins(panAttachView, 10, 10, 10, 0);
                            }
                            if (!StringUtils.isBlank(docsDetail.getResult_data().getUserProfile().getEducation_certificate())) {
                                if (docsDetail.getResult_data().getUserProfile().getEducation_certificate_status()) {
                                    qualificationSpinner.setVisibility(View.GONE);
                                    chooseEduView.setVisibility(View.GONE);
                                    eduAttachView.setTextColor(Color.parseColor("#0391be"));
                                } else {
                                    infoText.setVisibility(View.VISIBLE);
                                    eduAttachView.setTextColor(Color.parseColor("#df5d49"));
                                    chooseEduView.setText("CHANGE");
                                }
                                eduAttachView.setVisibility(View.VISIBLE);
                                eduAttachView.setText(docsDetail.getResult_data().getUserProfile().getEducation_certificate());
                            }

                            // Only when all three slots are locked is there nothing left to
                            // submit, so skip and done are hidden and the navigation image is
                            // shown.
                            if (chooseIdProofView.getVisibility() == View.GONE && choosePanView.getVisibility() == View.GONE && chooseEduView.getVisibility() == View.GONE) {
                                navBarImage.setVisibility(View.VISIBLE);
                                skipView.setVisibility(View.GONE);
                                doneButton.setVisibility(View.GONE);
                                // The profile-navigation flow keeps done visible, because there it
                                // leads on to references; see the done_btn case in onClick.
                                if (flowType != null && flowType.equalsIgnoreCase("LEFTNAVIGATION")) {
                                    doneButton.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            baseActivity.removeProgressDialog();
                            MessageUtils.showMessage(baseActivity, docsDetail.getMessage());
                        }
                    } catch (Exception e) {
                        baseActivity.removeProgressDialog();
                        Log.i("Exception------->", e.toString());
                        MessageUtils.showMessage(baseActivity, getString(R.string.common_error_response));

                    }
                } else {
                    baseActivity.removeProgressDialog();
                    MessageUtils.showMessage(baseActivity, response);
                }
                break;
            // Reply to storeRegistrationId. Success only closes the progress dialog.
            case 95:
                if (isFromCache) {
                    try {

                        BaseResponse baseResponse = new Gson().fromJson(response, BaseResponse.class);
                        if (baseResponse.isStatus()) {
                            baseActivity.removeProgressDialog();
                        } else {
                            baseActivity.removeProgressDialog();
                            MessageUtils.showMessage(baseActivity, baseResponse.getMessage());
                        }
                    } catch (Exception e) {
                        baseActivity.removeProgressDialog();
                        Log.i("Exception------->", e.toString());
                        MessageUtils.showMessage(baseActivity, getString(R.string.common_error_response));

                    }
                } else {
                    baseActivity.removeProgressDialog();
                    MessageUtils.showMessage(baseActivity, response);
                }
                break;

            // Profile reply after skip. The progress dialog is closed before parsing, so each exit
            // path leaves it closed.
            case 8:

                baseActivity.removeProgressDialog();
                if (isFromCache) {
                    LoginResponseModel loginResponse;
                    try {
                        loginResponse = new Gson().fromJson(response, LoginResponseModel.class);
                    } catch (Exception e) {
                        Log.i("Exception------->", e.toString());
                        MessageUtils.showMessage(baseActivity, getString(R.string.common_error_response));
                        // This break leaves the switch, so loginResponse is never read unassigned.
                        break;
                    }
                    // On success the login result goes into UserSession, the user type is saved to
                    // preferences, TutorBaseActivity starts, and the current activity finishes,
                    // which takes this fragment with it.
                    if (loginResponse.isStatus()) {
                        String userType = loginResponse.getResult_data().getUser_type();
                        UserSession.getInstance().setLoginResult(loginResponse.getResult_data());
                        UserPrefs.setUserType(baseActivity, userType);
                        Intent mIntent = new Intent(baseActivity, TutorBaseActivity.class);
                        mActivity.startActivity(mIntent);
                        baseActivity.finish();
                    } else {
                        MessageUtils.showMessage(baseActivity, loginResponse.getMessage());
                    }
                } else {
                    MessageUtils.showMessage(baseActivity, response);
                }


                break;


            default:
                break;
        }
    }

    /**
     * All clicks are routed by view id inside one try block. Any exception, such as docsDetail
     * being null before reply 163 arrives, is printed and the click is ignored.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                // Skip records an analytics event and fetches the profile. Reply 8 then opens the
                // main activity without uploading anything.
                case R.id.txv_skip:
                    StatsUtils.sendEvent("Skipped_uploading_document");
                    fetchUserProfile();
                    break;

                case R.id.imgNavigationBar:
                    baseActivity.finish();
                    break;

                // Each choose button sets pickTarget first, so the result that arrives later is
                // stored in the right slot. Below Marshmallow, storage permission is granted at
                // install time, so the dialog opens at once.
                case R.id.txv_choose_id_proof:
                    pickTarget = "1";
                    if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
                        showImageSourceDialog();
                    } else if (PermissionUtils.hasPermission(baseActivity, PermissionUtils.STORAGE_PERMISSIONS[0])) {
                        showImageSourceDialog();
                    } else {
                        // Request code 4 must match the case in onRequestPermissionsResult, which
                        // reopens the source dialog once permission is granted.
                        PermissionUtils.requestPermissionWithRationale(baseActivity, 4,
                                PermissionUtils.STORAGE_PERMISSIONS, PermissionUtils.STORAGE_PERMISSIONS[0],
                                "This lets Lernio access your device storage.",
                                "You denied permission,unable to read storage.");
                    }
                    break;
                case R.id.txv_attachment_idproof:
                    if (!StringUtils.isBlank(docsDetail.getResult_data().getUserProfile().getId_proof())) {
                        // The view URL joins the service's userFiles path, the user's id and the
                        // stored file name, and hands it to whatever app handles ACTION_VIEW.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service-two.example/2_6//userFiles/" + UserPrefs.getUserId(baseActivity) + "/" + docsDetail.getResult_data().getUserProfile().getId_proof()));
                        mActivity.startActivity(i);
                    }

                    break;
                // Same permission flow as the ID proof, with target "2".
                case R.id.txv_choose_pancard:
                    pickTarget = "2";
                    if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
                        showImageSourceDialog();
                    } else if (PermissionUtils.hasPermission(baseActivity, PermissionUtils.STORAGE_PERMISSIONS[0])) {
                        showImageSourceDialog();
                    } else {
                        PermissionUtils.requestPermissionWithRationale(baseActivity, 4,
                                PermissionUtils.STORAGE_PERMISSIONS, PermissionUtils.STORAGE_PERMISSIONS[0],
                                "This lets Lernio access your device storage.",
                                "You denied permission,unable to read storage.");
                    }
                    break;
                case R.id.txvAttachment:
                    if (!StringUtils.isBlank(docsDetail.getResult_data().getUserProfile().getPancard())) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service-two.example/2_6//userFiles/" + UserPrefs.getUserId(baseActivity) + "/" + docsDetail.getResult_data().getUserProfile().getPancard()));
                        mActivity.startActivity(i);
                    }

                    break;
                // Same permission flow again, with target "3" for the education certificate.
                case R.id.txv_choose_higest_edu:
                    pickTarget = "3";
                    if (!AndroidVersionUtils.isMarshmallowOrAbove()) {
                        showImageSourceDialog();
                    } else if (PermissionUtils.hasPermission(baseActivity, PermissionUtils.STORAGE_PERMISSIONS[0])) {
                        showImageSourceDialog();
                    } else {
                        PermissionUtils.requestPermissionWithRationale(baseActivity, 4,
                                PermissionUtils.STORAGE_PERMISSIONS, PermissionUtils.STORAGE_PERMISSIONS[0],
                                "This lets Lernio access your device storage.",
                                "You denied permission,unable to read storage.");
                    }
                    break;
                case R.id.txv_higest_edu_attach:
                    if (!StringUtils.isBlank(docsDetail.getResult_data().getUserProfile().getEducation_certificate())) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://service-two.example/2_6//userFiles/" + UserPrefs.getUserId(baseActivity) + "/" + docsDetail.getResult_data().getUserProfile().getEducation_certificate()));
                        mActivity.startActivity(i);
                    }
                    break;
                // Done either uploads or, in the profile-navigation flow, skips straight to
                // references.
                case R.id.done_btn:
                    if (flowType != null && flowType.equalsIgnoreCase("LEFTNAVIGATION")) {
                        // Both choose views are GONE only when reply 163 found the ID proof and
                        // the certificate locked. The pan card's state is not checked, so it alone
                        // never blocks moving on.
                        if (chooseIdProofView.getVisibility() == View.GONE && chooseEduView.getVisibility() == View.GONE) {
                            ((TutorBaseActivity) getActivity()).replaceFragment(new TutorReferenceFragment(), null, false);
                        } else {
                            if (validateSelections()) {
                                uploadDocuments();
                            }
                        }
                    } else {
                        if (validateSelections()) {
                            uploadDocuments();
                        }
                    }
                    break;
                default:
                    // Passes ids not listed here, such as the navigation image in BaseFragment's
                    // handling, on to the base class.
                    super.onClick(view);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The dialog reports the user's choice back through setOnSubmitListner, because this fragment
     * is set as its listener.
     */
    public void showImageSourceDialog() {
        ImageSourceDialog dialog = new ImageSourceDialog();
        dialog.setSubmitListener(this);
        dialog.show(baseActivity.getSupportFragmentManager(),
                "");
    }

    /**
     * Both branches decode the image at a size capped by BitmapUtils.getMaxImageSize, rotate it
     * upright from its EXIF orientation and encode it to Base64. They then record the path, name
     * and chosen flag for the slot in pickTarget.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case galleryRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    try {


                        // Resolves the gallery content URI to a file-system path through the
                        // MediaStore DATA column. The cursor is closed in finally even if reading
                        // the column throws.
                        Uri uri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = baseActivity.getContentResolver().query(uri, proj, null, null, null);
                        String filePath;
                        try {
                            cursor.moveToFirst();
                            filePath = cursor.getString(cursor.getColumnIndex(proj[0]));
                        } finally {
                            cursor.close();
                        }

                        Log.e("File", "filePath: " + filePath);
                        // Spaces are replaced with %20 because java.net.URI rejects raw spaces.
                        // For example, a path with a space in a folder name becomes a valid file
                        // URI.
                        File file = new File(new URI("file://" + filePath.replaceAll(" ", "%20")));
                        int galleryMaxImageSize = BitmapUtils.getMaxImageSize(baseActivity);
                        Bitmap imageBitmap = BitmapUtils.decodeSampledBitmap(file, galleryMaxImageSize);
                        ExifInterface exif = new ExifInterface(file.getPath());
                        // Orientation defaults to normal when the tag is missing. Values other
                        // than 90, 180 and 270 leave the matrix as identity, so the bitmap is
                        // copied unrotated.
                        int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        Matrix rotationMatrix = new Matrix();
                        switch (rotation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotationMatrix.postRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotationMatrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotationMatrix.postRotate(270);
                                break;
                        }

                        // createBitmap with the matrix produces the rotated copy. With a 90° turn,
                        // an 800x600 decode becomes 600x800.
                        capturedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
                                imageBitmap.getHeight(), rotationMatrix, true);
                        imageBase64 = encodeBitmapToBase64();
                        // All three name fields take the picked file's name, but only the slot
                        // matching pickTarget shows it and sets its path and chosen flag.
                        idProofName = file.getName();
                        panName = file.getName();
                        eduName = file.getName();
                        if (pickTarget.equals("1")) {
                            // The stored upload path comes from MediaFileUtils.getRealPath rather
                            // than the cursor path read above.
                            idProofPath = MediaFileUtils.getRealPath(data.getData(), baseActivity);
                            idProofChosen = true;

                            idProofAttachView.setVisibility(View.VISIBLE);
                            idProofAttachView.setText(idProofName);
                            chooseIdProofView.setText("CHANGE");
                        } else if (pickTarget.equals("2")) {
                            panPath = MediaFileUtils.getRealPath(data.getData(), baseActivity);
                            panChosen = true;
                            panAttachView.setVisibility(View.VISIBLE);
                            panAttachView.setText(panName);
                            // The pan card slot is relabelled REPLACE, while the other two slots
                            // use CHANGE.
                            choosePanView.setText("REPLACE");
                        } else if (pickTarget.equals("3")) {

                            eduPath = MediaFileUtils.getRealPath(data.getData(), baseActivity);
                            eduChosen = true;
                            eduAttachView.setVisibility(View.VISIBLE);
                            eduAttachView.setText(eduName);
                            chooseEduView.setText("CHANGE");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        MessageUtils.showMessage(baseActivity, getString(R.string.common_error_response));
                    }
                }
                break;
            // Reads the photo from cameraFile, which openCamera created. A missing file or decode
            // failure is only printed, with no message to the user, unlike the gallery branch.
            case cameraRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    try {

                        int cameraMaxImageSize = BitmapUtils.getMaxImageSize(baseActivity);
                        Bitmap imageBitmap = BitmapUtils.decodeSampledBitmap(cameraFile, cameraMaxImageSize);

                        ExifInterface exif = new ExifInterface(cameraFile.getPath());
                        int rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                        Matrix rotationMatrix = new Matrix();
                        switch (rotation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotationMatrix.postRotate(90);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotationMatrix.postRotate(180);
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotationMatrix.postRotate(270);
                                break;
                        }

                        capturedBitmap = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(),
                                imageBitmap.getHeight(), rotationMatrix, true);
                        imageBase64 = encodeBitmapToBase64();
                        // The camera file itself is the upload source, so its path and name go
                        // straight into the selected slot.
                        if (pickTarget.equals("1")) {
                            idProofPath = cameraFile.toString();
                            idProofName = cameraFile.getName();
                            idProofChosen = true;
                            idProofAttachView.setVisibility(View.VISIBLE);
                            idProofAttachView.setText(idProofName);
                            chooseIdProofView.setText("CHANGE");
                        } else if (pickTarget.equals("2")) {
                            panPath = cameraFile.toString();
                            panName = cameraFile.getName();
                            panChosen = true;
                            panAttachView.setVisibility(View.VISIBLE);
                            panAttachView.setText(panName);
                            choosePanView.setText("REPLACE");
                        } else if (pickTarget.equals("3")) {
                            eduPath = cameraFile.toString();
                            Log.i("filePath", eduPath);
                            eduChosen = true;
                            eduName = cameraFile.getName();
                            eduAttachView.setVisibility(View.VISIBLE);
                            eduAttachView.setText(eduName);
                            chooseEduView.setText("CHANGE");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                break;
        }

    }

    /**
     * Checks the visible slots in a fixed order and reports only the first problem: ID type, then
     * ID file, then certificate type, then certificate file. The pan card is never required.
     */
    private boolean validateSelections() {
        String errorMsg = "";
        Log.i("mLastGradeId", idProofTypeId);
        Log.i("mHighEduListId", highestQualificationId);
        // Gating on visibility skips slots that reply 163 locked. A hidden spinner with id "0"
        // does not block, but a visible one does.
        if (idTypeSpinner.getVisibility() == View.VISIBLE && idProofTypeId.equalsIgnoreCase("0")) {
            errorMsg = "Please select ID & Address Proof type";
        } else if (chooseIdProofView.getVisibility() == View.VISIBLE && !idProofChosen) {
            errorMsg = "Please choose file for ID and Address Proof";
        } else if (qualificationSpinner.getVisibility() == View.VISIBLE && highestQualificationId.equalsIgnoreCase("0")) {
            errorMsg = "Please select Certificate Type";
        } else if (chooseEduView.getVisibility() == View.VISIBLE && !eduChosen) {
            errorMsg = "Please choose file for Highest Qualifaction";
        }

        // An empty errorMsg means every check passed. For example, a visible ID-type spinner still
        // at "0" stops here with the ID-type message, even if the other slots are also unfilled.
        if (!errorMsg.equals("")) {
            MessageUtils.showMessage(baseActivity, errorMsg);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Requests the user's existing documents. Reply 163 locks or flags each slot and sets
     * docsDetail.
     */
    private void loadUserDocDetails() {
        try {

            if (!NetworkUtils.isNetworkAvailable(baseActivity)) {
                MessageUtils.showMessage(baseActivity, getString(R.string.toast_error_network));
                return;
            }

            Map<String, String> params = getBaseParams();
            params.put("userId", UserPrefs.getUserId(baseActivity));
            baseActivity.showProgressDialog();
            String url = "https://service-two.example/2_6/Users/getUserDocDetails";
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new SchoolRequestTask(this, baseActivity, this,
                    163), params);

            ((CyvivikApplication) baseActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);


        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the user id, token, the two selected type ids and whichever files are needed in one
     * multipart request, whose reply arrives as 131.
     */
    private void uploadDocuments() {
        try {

            if (!NetworkUtils.isNetworkAvailable(baseActivity)) {
                MessageUtils.showMessage(baseActivity, getString(R.string.toast_error_network));
                return;
            }

            Map<String, String> params = getBaseParams();
            params.put("userId", UserPrefs.getUserId(baseActivity));
            params.put("token", UserPrefs.getToken(baseActivity));
            params.put("addProofType", idProofTypeId);
            params.put("highest_qualification_id", highestQualificationId);
            Map<String, File> mFileMap = new HashMap<>();

            // Included whenever the choose button is visible. This relies on validateSelections
            // having confirmed a file was chosen, because a null path would make new File throw;
            // the catch below then drops the upload.
            if (chooseIdProofView.getVisibility() == View.VISIBLE) {
                mFileMap.put("addProof", new File(idProofPath));
            }

            // The pan card is optional, so it needs both a visible button and a chosen file.
            if (choosePanView.getVisibility() == View.VISIBLE && panChosen) {
                mFileMap.put("pancard", new File(panPath));
            }

            // Like the ID proof, the certificate depends on validation having ensured eduPath is
            // set.
            if (chooseEduView.getVisibility() == View.VISIBLE) {
                mFileMap.put("eduCert", new File(eduPath));
            }

            Log.i("FilePaths","filePathForIdProof"+idProofPath+"filePathForPanCard"+panPath+"filePathForHighQualificaion"+eduPath);

            baseActivity.showProgressDialog();
            String url = "https://service-two.example/2_6/registration/uploadDocuments";
            // StringResponseListener routes the reply to updateView with request id 131.
            MultipartRequest multipartRequest = new MultipartRequest(url, new StringResponseListener(
                    baseActivity, this, 131), mFileMap, params);
            ((CyvivikApplication) baseActivity.getApplicationContext()).getPreferences().addToRequestQueue(multipartRequest, url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Flag 1 opens the gallery and flag 2 the camera. Any other value does nothing.
     */
    @Override
    public void setOnSubmitListner(int flag) {
        switch (flag) {
            case 1: {
                openGallery();
            }
            break;
            case 2: {
                openCamera();
            }
            break;
        }

    }


    private void openGallery() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK);
        galleryIntent.setType("image/*");
        // Started from the host activity with galleryRequestCode, the code matched in
        // onActivityResult.
        mActivity.startActivityForResult(galleryIntent, galleryRequestCode);
    }

    private void openCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name is "image" plus a yyyyMMdd_HHmmss timestamp in the US locale plus ".png", so
        // captures taken in different seconds do not overwrite each other.
        String filename = "image" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png";
        cameraFile = new File(Environment.getExternalStorageDirectory(), filename);
        // EXTRA_OUTPUT makes the camera write the full image into cameraFile, and the result
        // handler reads it back from there.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        mActivity.startActivityForResult(cameraIntent, cameraRequestCode);
    }

    /**
     * Requires capturedBitmap to be set beforehand, as both result branches do, or compress
     * throws. PNG is lossless, so the quality value 100 does not change the output.
     */
    public String encodeBitmapToBase64() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        capturedBitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Margins change only if the current params support them. Otherwise the call does nothing,
        // which is why the pan card case installs RelativeLayout params first.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Fetches the user profile after skip, handled as request 8. The progress dialog is shown only
     * after the network check passes.
     */
    protected void fetchUserProfile() {
        try {
            if (!NetworkUtils.isNetworkAvailable(baseActivity)) {
                MessageUtils.showMessage(baseActivity, getString(R.string.toast_error_network));
                return;
            }
            baseActivity.showProgressDialog();
            HashMap<String, String> params = getBaseParams();
            params.put("userId", UserPrefs.getUserId(baseActivity));
            params.put("token", UserPrefs.getToken(baseActivity));
            String url = "https://service-one.example:3000/user/profile";
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new GradeRequestTask(this,
                    baseActivity, this, 8),
                    params);
            ((CyvivikApplication) baseActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles request code 4 from the choose buttons. A grant opens the source dialog. A denial
     * either explains the refusal or offers the app settings, depending on whether the system will
     * still show a rationale.
     */
    @Override
    public void onRequestPermissionsResult(int flag, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (flag) {
            case 4: {
                // An empty result array, which can occur when the request is interrupted, matches
                // neither branch and does nothing.
                if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    showImageSourceDialog();

                } else {


                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // When no rationale will be shown, the user has chosen not to be asked
                        // again, so the only path forward is the settings screen.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(baseActivity, permissions[0]))
                        {
                            // no rationale to show any more: offer the way to the app settings
                            if (showPermissionDialog) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(baseActivity);
                                builder.setMessage("This lets Lernio access your device storage.\nTo enable this, click App Settings below and activate permission under the Permissions menu.")
                                        .setCancelable(true).setTitle(getResources().getString(R.string.permision_heading)).setPositiveButton(getResources().getString(R.string.permision_dialog_positive_buuton_text), new DialogConfirmListener(this));

                                builder.setNegativeButton(getResources().getString(R.string.permision_dialog_negative_buuton_text), new DialogDismissListener(this));
                                builder.create().show();
                            } else {
                                // The flag is reset without a dialog. Tracing it: a denial with
                                // rationale sets it false; the next permanent denial only resets
                                // it to true; the one after that shows the dialog.
                                showPermissionDialog = true;
                            }

                        } else
                        {
                            // Because a rationale is still possible, the user only sees the denial
                            // message here, and the next permanent denial will skip the settings
                            // dialog once.
                            showPermissionDialog = false;
                            MessageUtils.showMessage(baseActivity, "You denied permission,unable to read storage.");

                        }
                    }
                }
            }
            break;
        }
    }
}
