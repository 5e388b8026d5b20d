/*
 * Lets the signed-in user edit profile fields, pick one location and change the profile photo,
 * sending each change as a POST request. onCreateView binds the views and fills them from the
 * "profileData" and "Address" arguments. callApi and fetchPlaceDetails queue requests tagged with
 * an integer code, and updateView switches on the same codes: 142 place details, 8 profile, 16
 * profile update, 39 image upload. Locations from autocomplete, GPS or the map screen all pass
 * through the addresses list and addAddressView, and buildRequestParams sends the first entry on
 * update. Photos from the gallery or camera return in onActivityResult, are rotated by EXIF,
 * stored in fields, Base64-encoded and then uploaded with code 39.
 */
package com.cyvivik.schooleraglobal.profile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.AndroidVersionUtils;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.LocationUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.PermissionUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.gps.services.GPSTracker;
import com.cyvivik.schooleraglobal.profile.dialog.ImageSourceDialog;
import com.cyvivik.schooleraglobal.profile.dialog.SubmitListenerSetter;
import com.cyvivik.schooleraglobal.profile.models.ProfileImageResponse;
import com.cyvivik.schooleraglobal.profile.models.ProfileModel;
import com.cyvivik.schooleraglobal.userdashboard.activities.GoogleMapActivity;
import com.cyvivik.schooleraglobal.userdashboard.adapters.GooglePlacesAutocompleteAdapter;
import com.cyvivik.schooleraglobal.userdashboard.constants.DashbordConstants;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.AddressDetail;
import com.cyvivik.schooleraglobal.userdashboard.models.GooglePlacesResponseModel;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileFragment extends BaseFragment implements AdapterView.OnItemClickListener, SubmitListenerSetter {

    /**
     * Set from the "profileData" argument. populateFields reads it, and copyFieldsToProfile writes
     * edited values back after a successful update, so it must be set before either runs.
     */
    private ProfileModel profile;
    private EditText nameEdit, emailEdit, mobileEdit, degreeEdit, schoolEdit, ageEdit, aboutEdit;
    private TextView gradeCount, subjectCount, locationName;
    private ImageView profileImage, editIcon;

    private RelativeLayout editImageLayout;

    private AutoCompleteTextView addressInput;

    /**
     * Text of the tapped autocomplete suggestion. It is kept until the place details response
     * arrives, which supplies only coordinates, and then becomes the new entry's "Address".
     */
    private String selectedAddress;

    LinearLayout localityLayout;

    /**
     * Request codes for openGallery and openCamera. onActivityResult matches them in its switch,
     * so they must stay distinct from 140 and 1001, which that method also handles.
     */
    private final int galleryRequest = 5000, cameraRequest = 5001;


    /**
     * Target file for a camera capture. It is created in openCamera and read back in the
     * cameraRequest branch, so it is only valid after openCamera has run.
     */
    private File imageFile;
    /**
     * Rotated image from the last pick. encodeBitmapToBase64 reads it, and a successful upload
     * response shows it scaled in profileImage.
     */
    private Bitmap bitmap;
    /**
     * Both start empty and are filled just before callApi(39), because buildRequestParams reads
     * them to build the upload.
     */
    private String fileName = "", base64Image = "";

    private GooglePlacesAutocompleteAdapter placesAdapter;

    /**
     * Coordinates from the last place details response, kept as strings.
     */
    private String lat, lng;
    /**
     * Set by onClick to the mode of the location button tapped last: current location or map.
     */
    public String locationMode;
    /**
     * Set only from a 140 result whose isGps is "false" and that carries CombAddress. On update,
     * localityId goes out as "city_id" and cityId as "area", and only when localityId is not
     * blank.
     */
    private String localityId, cityId;

   /**
    * Location entries, each a map with the string keys "Lat", "Lng" and "Address". addAddressView
    * keeps one entry here and one row in localityLayout, and the two stay aligned by index.
    */
   ArrayList<HashMap<String, String>> addresses = new ArrayList<HashMap<String, String>>();

   /**
    * Index of the shown entry in both addresses and localityLayout, or -1 while none has been
    * shown.
    */
   int selectedIndex=-1;

    /**
     * Address from the "Address" argument. It seeds addresses only when its latitude is not blank.
     */
    private AddressDetail address;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an CyvivikBaseActivity, or this cast throws ClassCastException.
        mActivity = (CyvivikBaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the framework calls onCreateOptionsMenu and sends toolbar taps to
        // onOptionsItemSelected.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items that other screens put in the shared menu, so only the edit toolbar items
        // show.
        menu.clear();
        mActivity.getMenuInflater().inflate(R.menu.edit_page_toolbar, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The save item is always reported as handled, even when validateInput fails and nothing
        // is sent.
        boolean toReturn = true;
        switch (item.getItemId()) {
            case R.id.action_save:
                if (validateInput()) {
                    // profile update
                    callApi(16);
                }
                break;
            default:
                toReturn = super.onOptionsItemSelected(item);
                break;
        }
        return toReturn;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Screen tracking runs only for student users.
        if (UserPrefs.getUserType(mActivity).equalsIgnoreCase(UserType.STUDENT.getUserType())) {
            StatsUtils.trackScreen("student_profile_edit");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // All setup is in one try. If any step throws, the error is logged and the view, possibly
        // half bound or null, is still returned.
        try {
            view = inflater.inflate(R.layout.edit_profile_fragment, container, false);

            setHeaderName("My Profile");
            mActivity.setBackButtonVisiblity(true);

            profileImage = (ImageView) view.findViewById(R.id.profileImg);
            editIcon = (ImageView) view.findViewById(R.id.circle_edit);

            editImageLayout = (RelativeLayout) view.findViewById(R.id.rl_edit_image);
            // roles "2" and "3" cannot change the profile image here
            editImageLayout.setVisibility(UserPrefs.getUserRole(mActivity).equalsIgnoreCase("2")||UserPrefs.getUserRole(mActivity).equalsIgnoreCase("3")?View.GONE:View.VISIBLE);
            // The edit icon and edit_img both open the same image source dialog through onClick.
            editIcon.setOnClickListener(this);
            view.findViewById(R.id.edit_img).setOnClickListener(this);

            view.findViewById(R.id.btn_save).setOnClickListener(this);

            nameEdit = (EditText) view.findViewById(R.id.edt_profile_name);
            gradeCount = (TextView) view.findViewById(R.id.txvGradeCount);
            subjectCount = (TextView) view.findViewById(R.id.txvSubjectCount);

            locationName = (TextView) view.findViewById(R.id.txvLocationName);

            emailEdit = (EditText) view.findViewById(R.id.edt_email_id);
            mobileEdit = (EditText) view.findViewById(R.id.edt_mobile_number);

            schoolEdit = (EditText) view.findViewById(R.id.edt_school_name);
            degreeEdit = (EditText) view.findViewById(R.id.edt_degree_name);
            ageEdit = (EditText) view.findViewById(R.id.edt_age_name);
            aboutEdit = (EditText) view.findViewById(R.id.edt_about_us);
            // Students do not see the experience and qualification fields, but buildProfileArray
            // still sends whatever those fields contain.
            if (UserSession.getInstance().getLoginResult().getUser_type().equalsIgnoreCase(UserType.STUDENT.getUserType())) {
                ageEdit.setVisibility(View.GONE);
                degreeEdit.setVisibility(View.GONE);
            }
            // The mobile field is made visible only for verified numbers. validateInput checks the
            // mobile number and the location only while this field is visible.
            if(UserSession.getInstance().getLoginResult().isIs_mobile_verified()){
                mobileEdit.setVisibility(View.VISIBLE);


            }

            // Email and name are shown read-only, yet the email is still validated and sent on
            // update.
            emailEdit.setEnabled(false);
            nameEdit.setEnabled(false);

            localityLayout = (LinearLayout) view.findViewById(R.id.layout_locality);
            localityLayout.removeAllViews();

            ImageView gps_button = (ImageView) view.findViewById(R.id.imgcurrent);
            ImageView map_button = (ImageView) view.findViewById(R.id.imgmap);
            gps_button.setOnClickListener(this);
            map_button.setOnClickListener(this);


            //AutoSuggest
            addressInput = (AutoCompleteTextView) view.findViewById(R.id.autoCompleteTextView);

            // Suggestions come from the places adapter. Tapping one calls onItemClick, which
            // fetches the place's coordinates.
            placesAdapter = new GooglePlacesAutocompleteAdapter(mActivity, R.layout.list_item_auto_suggest);
            addressInput.setAdapter(placesAdapter);

            addressInput.setOnItemClickListener(this);

                mActivity.setHeaderName("Edit Profile");
            // Without arguments, profile stays null and populateFields is not called.
            Bundle args = getArguments();
            if (args != null) {
                profile = args.getParcelable("profileData");
                address=args.getParcelable("Address");

                if(address!=null){

                    // A saved address is shown only if it has a latitude. It becomes the first
                    // entry and is drawn without the check mark.
                    if(!StringUtils.isBlank(address.getLatitude())) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("Lat",address.getLatitude());
                        map.put("Lng", address.getLongitude());
                        map.put("Address", address.getAddress());

                        addresses.add(map);
                        addAddressView(false);

                    }


                }

                // Runs after the address is added and reads profile directly, so the "profileData"
                // argument must be present.
                populateFields();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

        // Stored now because the details response that updateView handles carries only
        // coordinates.
        selectedAddress = (String) parent.getItemAtPosition(position);

        // The adapter's reference for this row identifies the place in the details request.
        String reference = placesAdapter.getReference(position);
        Log.e("Reference===", reference);
        // Clearing the box means the chosen place shows only as the row that addAddressView adds
        // later.
        addressInput.setText("");
        // place details
        fetchPlaceDetails(142, reference);
    }

    private void fetchPlaceDetails(int requestCode, String reference) {
        // Without a network, a message is shown and no request is queued.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
        } else {
            String url=new String();
            // Only code 142 builds a URL; any other code leaves it empty.
            switch (requestCode) {
                case 142: // place details
                    url = buildPlaceDetailsUrl(reference);
                    break;
            }
            mActivity.showProgressDialog("");

            // Params for 142 hold only the base params and "result", with no user id or token. The
            // request is queued under its URL as a tag.
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new EditProfileRequest(this, mActivity, this, requestCode), buildRequestParams(requestCode));
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        }
    }


    public String buildPlaceDetailsUrl(String reference) {
        // The reference is appended to the query string as given, without URL encoding.
        String url = "https://maps.googleapis.com/maps/api/place/details/json?" +
                "key=" + "YOUR_GOOGLE_PLACES_API_KEY" +
                "&reference=" + reference;
        return url;
    }


    /**
     * Shows addresses.get(selectedIndex) as a row in localityLayout after removing the row and
     * entry shown before, so callers must append the new entry to addresses first. Example: on the
     * first call with one entry, selectedIndex goes from -1 to 0 and entry 0 is shown. After a
     * second entry is added the size is 2; the old entry 0 and row 0 are removed, selectedIndex
     * goes 0 to -1 to 0, and the new entry, now at 0, is shown. When certified is true the row's
     * check mark is shown.
     */
    void addAddressView(boolean certified) {


        // only one address is kept: the previous entry is replaced
        if(selectedIndex>=0){
            addresses.remove(selectedIndex);
            localityLayout.removeViewAt(selectedIndex);
            selectedIndex--;

        }
        selectedIndex=selectedIndex+1;
        View view = mActivity.getLayoutInflater().inflate(R.layout.list_item_course_view, null);
        // This local map shadows the address field.
        HashMap<String,String> address = addresses.get(selectedIndex);

        TextView editText = (TextView) view.findViewById(R.id.txv_course);
        // The index tag lets the row's click listeners find which entry the row belongs to.
        editText.setTag(selectedIndex);
        editText.setText(address.get("Address"));

        editText.setOnClickListener(new EditProfileClickListener(this));
        TextView rate = (TextView) view.findViewById(R.id.txv_rate);
        rate.setVisibility(View.GONE);

        if (certified) {
            TextView check = (TextView) view.findViewById(R.id.txv_check);
            check.setVisibility(View.VISIBLE);
        }

        ImageView removeImg = (ImageView) view.findViewById(R.id.txv_cross);
        removeImg.setTag(selectedIndex);
        removeImg.setOnClickListener(new RemoveItemClickListener(this));
        // Inserted at the same index as its entry, so rows and addresses stay aligned.
        localityLayout.addView(view, selectedIndex);

    }

    private void populateFields() {
        // Roles "2" and "3" take the image from the session's login result; every other role takes
        // it from the profile argument.
        if (UserPrefs.getUserRole(mActivity).equalsIgnoreCase("2")||
               UserPrefs.getUserRole(mActivity).equalsIgnoreCase("3")) {
            LoginResponseModel.LoginResultModel loginResultModel = UserSession.getInstance().getLoginResult();
            Picasso.with(mActivity)
                    .load(loginResultModel.getPersonal().getImage())
                    .error(R.drawable.ic_account_circle_white_48dp)
                    .placeholder(R.drawable.ic_account_circle_white_48dp)
                    .transform(new CircleTransformation())
                    .into(profileImage);
        } else {
            Picasso.with(mActivity)
                    .load(profile.getImage())
                    .error(R.drawable.ic_account_circle_white_48dp)
                    .placeholder(R.drawable.ic_account_circle_white_48dp)
                    .transform(new CircleTransformation())
                    .into(profileImage);
        }
        // Text fields are set from profile as given, with no blank checks, unlike
        // populateFromLogin.
        nameEdit.setText(profile.getName());
        gradeCount.setText(profile.getTotalGrades());
        subjectCount.setText(profile.getTotalSubjects());
        locationName.setText(profile.getLocation());
        emailEdit.setText(profile.getEmail());
        mobileEdit.setText(profile.getMobileNo());
        schoolEdit.setText(profile.getSchoolName());
        degreeEdit.setText(profile.getQualification());
        ageEdit.setText(profile.getExperience());
        aboutEdit.setText(profile.getAboutUs());
    }

    @Override
    public void updateView(String response, boolean success, int requestCode) {
        try {
            mActivity.removeProgressDialog();
            if (!success) {
                MessageUtils.showMessage(mActivity, getActivity().getString(R.string.some_error_occurred));
            } else {
                switch (requestCode) {
                    case 142: // place details
                        try {
                            Gson gson=new Gson();
                            GooglePlacesResponseModel resObj = null;

                            // Lat and lng come from result.geometry.location. If any part is
                            // missing the call throws, the error is logged, and no entry is added.
                            resObj = gson.fromJson(response, GooglePlacesResponseModel.class);
                            lat = resObj.getResult().getGeometry().getLocation().getLat();
                            lng = resObj.getResult().getGeometry().getLocation().getLng();

                            Log.e("Lat.........",lat);
                            Log.e("Lng.........",lng);

                            HashMap<String, String> map = new HashMap<>();
                            map.put("Lat", lat);
                            map.put("Lng", lng);
                            map.put("Address", selectedAddress);
                            // The new entry is appended before addAddressView runs, and that call
                            // then replaces the entry shown before.
                            addresses.add(map);

                            addAddressView(false);

                        } catch (Exception e) {
                            ErrorLogger.logException(e);
                        }

                        break;
                    case 8: // profile
                        LoginResponseModel responseModel = new Gson().fromJson(response, LoginResponseModel.class);
                        // Fields are refreshed only when the response status is true.
                        if (responseModel.isStatus()) {
                            populateFromLogin(responseModel);
                        }
                        break;
                    case 16: // profile update
                        BaseResponse responseModelUpdate = new Gson().fromJson(response, BaseResponse.class);
                        if (responseModelUpdate.isStatus()) {
                            // Edited values are copied into profile before the fragment is popped.
                            // On failure the screen stays open and shows the server message.
                            copyFieldsToProfile();

                            getActivity().getSupportFragmentManager().popBackStack();
                            MessageUtils.showMessage(getActivity(), responseModelUpdate.getMessage());
                        } else {
                            MessageUtils.showMessage(getActivity(), responseModelUpdate.getMessage());
                        }
                        break;
                    case 39: // profile image update
                        ProfileImageResponse imageUploadResponse = new Gson().fromJson(response, ProfileImageResponse.class);
                        if (imageUploadResponse.isStatus()) {
                            LoginResponseModel.LoginResultModel userModel = UserSession.getInstance().getLoginResult();
                            // A blank image URL leaves the session, the header picture and the
                            // broadcast untouched. The success message and the local bitmap are
                            // still shown.
                            if (!StringUtils.isBlank(imageUploadResponse.getProfileImage())) {
                                userModel.getPersonal().setImage(imageUploadResponse.getProfileImage());
                                UserSession.getInstance().setLoginResult(userModel);
                                mActivity.updateProfilePic();
                                broadcastProfileChange();
                            }
                            MessageUtils.showMessage(getActivity(), imageUploadResponse.getMessage());

                            // Shows the locally rotated bitmap, scaled with 80, rather than the
                            // server image.
                            profileImage.setImageBitmap(BitmapUtils.scaleBitmap(bitmap, 80));
                            DialogUtils.hideKeyboard(mActivity);
                        } else {
                            MessageUtils.showMessage(getActivity(), imageUploadResponse.getMessage());
                        }
                        break;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void broadcastProfileChange() {
        // A local broadcast, so only receivers registered in this app for this action get it.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
        Intent intent = new Intent("com.cyvivik.schooleraglobal.profilechange");
        broadcastManager.sendBroadcast(intent);
    }

    private void copyFieldsToProfile() {
        // Email, qualification and school are copied untrimmed; experience, mobile and about are
        // trimmed.
        profile.setEmail(emailEdit.getText().toString());
        profile.setExperience(ageEdit.getText().toString().trim());
        profile.setMobileNo(mobileEdit.getText().toString().trim());
        profile.setQualification(degreeEdit.getText().toString());
        profile.setSchoolName(schoolEdit.getText().toString());
        profile.setAboutUs(aboutEdit.getText().toString().trim());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        // location picked on the map
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            Bundle bundle = intent.getParcelableExtra("bundle");
            LatLng LatLngData = bundle.getParcelable("LatLngData");
            Log.i("Lat: " + LatLngData.latitude, "Lng: " + LatLngData.longitude);
            HashMap<String, String> map = new HashMap<>();
            map.put("Lat", LatLngData.latitude+"");
            map.put("Lng", LatLngData.longitude+"");
            map.put("Address", LocationUtils.getAddressFromLatLng(LatLngData, mActivity));
            addresses.add(map);

            addAddressView(false);
        }

        switch (requestCode) {
            // Only a non-GPS result that carries CombAddress sets localityId and cityId; otherwise
            // they keep their earlier values.
            case 140:
                if (resultCode == Activity.RESULT_OK) {
                    if (intent.getStringExtra("isGps").equalsIgnoreCase("false")) {
                        if (intent.getStringExtra("CombAddress") != null) {
                            localityId= intent.getStringExtra("LocalityId");
                            cityId = intent.getStringExtra("CityId");
                        }
                    }
                }
                break;
            case galleryRequest:
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            Uri selectedUri = intent.getData();
                            // The MediaStore DATA column gives a file path for the picked content
                            // URI.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getActivity().getContentResolver().query(selectedUri,
                                    filePathColumn, null, null, null);

                            String filePathName;
                            try {
                                cursor.moveToFirst();

                                filePathName = cursor.getString(cursor
                                        .getColumnIndex(filePathColumn[0]));
                            } finally {
                                cursor.close();
                            }

                            Log.e("File", "filePath: " + filePathName);
                            File file = new File(new URI("file://" + filePathName.replaceAll(" ", "%20")));
                            // Decoded through BitmapUtils using the size limit from
                            // getMaxImageSize.
                            Bitmap bmpTemp = BitmapUtils.decodeSampledBitmap(file, BitmapUtils.getMaxImageSize(getActivity()));
                            // The EXIF orientation defaults to 1, meaning normal, when absent.
                            // Only the 90, 180 and 270 rotations are applied; other values,
                            // including mirrored ones, leave the matrix as the identity.
                            int orientation =  new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

                            Matrix matrix = new Matrix();
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    matrix.postRotate(90);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    matrix.postRotate(180);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    matrix.postRotate(270);
                                    break;
                            }

                            // Creates a new bitmap with the rotation applied. For 90 or 270
                            // degrees, width and height swap, so 300x400 becomes 400x300.
                            bitmap = Bitmap.createBitmap(bmpTemp, 0, 0, bmpTemp.getWidth(), bmpTemp.getHeight(),
                                    matrix, true);

                            // bitmap must be set before encoding, and fileName before callApi,
                            // because buildRequestParams reads both for the upload.
                            base64Image = encodeBitmapToBase64();
                            fileName = file.getName();
                            // profile image update
                            callApi(39);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                break;
            case cameraRequest:
                    if (resultCode == Activity.RESULT_OK) {
                        try {
                            // Same steps as the gallery branch, but reading the file that
                            // openCamera asked the camera app to write.
                            int size = BitmapUtils.getMaxImageSize(getActivity());
                            Bitmap bmpTemp = BitmapUtils.decodeSampledBitmap(imageFile, size);
                            int orientation =  new ExifInterface(imageFile.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);

                            Matrix matrix = new Matrix();
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    matrix.postRotate(90);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    matrix.postRotate(180);
                                    break;

                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    matrix.postRotate(270);
                                    break;
                            }

                            bitmap = Bitmap.createBitmap(bmpTemp, 0, 0, bmpTemp.getWidth(), bmpTemp.getHeight(),
                                    matrix, true);

                            base64Image = encodeBitmapToBase64();
                            fileName = imageFile.getName();
                            // profile image update
                            callApi(39);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                break;
        }
    }

    private void populateFromLogin(LoginResponseModel responseModel) {
        // Counts are set unconditionally. The other fields change only when the response value is
        // not blank, so existing text is kept otherwise.
        subjectCount.setText(responseModel.getResult_data().getTotal_subjects());
        gradeCount.setText(responseModel.getResult_data().getTotal_grades());

        if (!StringUtils.isBlank(responseModel.getResult_data().getPersonal().getEmail())) {
            emailEdit.setText(responseModel.getResult_data().getPersonal().getEmail());
        }

        // Example: name "A" and last name "B" give "A B". A blank name with last name "B" gives "
        // B", and both blank give an empty name.
        String name_last_name="";


        if(!StringUtils.isBlank(responseModel.getResult_data().getPersonal().getName())){
            name_last_name=responseModel.getResult_data().getPersonal().getName();
        }
        if(!StringUtils.isBlank(responseModel.getResult_data().getPersonal().getLast_name())){
            name_last_name += " "+responseModel.getResult_data().getPersonal().getLast_name();
        }

        nameEdit.setText(name_last_name);

        Picasso.with(mActivity)
                .load(responseModel.getResult_data().getPersonal().getImage())
                .error(R.drawable.ic_account_circle_white_48dp)
                .placeholder(R.drawable.ic_account_circle_white_48dp)
                .transform(new CircleTransformation())
                .into(profileImage);
        if (!StringUtils.isBlank(responseModel.getResult_data().getPersonal().getAddress1())) {
            locationName.setText(responseModel.getResult_data().getPersonal().getAddress1());
        }
        if (!StringUtils.isBlank(responseModel.getResult_data().getPersonal().getMobile())) {
            mobileEdit.setText(responseModel.getResult_data().getPersonal().getMobile());

        }
        if (!StringUtils.isBlank(responseModel.getResult_data().getPersonal().getQualification())) {
            degreeEdit.setText(responseModel.getResult_data().getPersonal().getQualification());
        }
        if (!StringUtils.isBlank(responseModel.getResult_data().getPersonal().getExperience())) {
            ageEdit.setText(responseModel.getResult_data().getPersonal().getExperience());
        }
        if (!StringUtils.isBlank(responseModel.getResult_data().getPersonal().getUser_school())) {
            schoolEdit.setText(responseModel.getResult_data().getPersonal().getUser_school());
        }
    }

    private void callApi(int requestCode) {
        // Without a network, a message is shown and no request is sent.
        if (!NetworkUtils.isNetworkAvailable(mActivity)) {
            MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
        } else {
            String url = "";
            // An unknown code keeps an empty URL. Codes 16 and 8 go to the profile service, and 39
            // goes to the upload service.
            switch (requestCode) {

                case 16: // profile update
                    url = "https://profile-api.example:3000/user/editProfile";
                    break;

                case 8: // profile
                    url = "https://profile-api.example:3000/user/profile";
                    break;

                case 39: // profile image update
                    url = "https://upload-api.example/app/webroot/v10/Users/changeImage";
                    break;

            }
            mActivity.showProgressDialog("");

            // These requests use ProfileUpdateRequest as the handler, while place details use
            // EditProfileRequest. Both receive the request code.
            ParamStringRequest request = ParamStringRequest.newPostRequest(url, new ProfileUpdateRequest(this, getActivity(), this, requestCode), buildRequestParams(requestCode));
            ((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(request, url);
        }
    }

    private Map<String, String> buildRequestParams(int requestCode) {
        // Every request carries result; all but place details also carry userId and token.
        HashMap<String, String> params = getBaseParams();
        // If any put throws, filling stops, but the partly filled map is still returned.
        try {
            params.put("result", "json");
            if (requestCode != 142) {
                params.put("userId", UserPrefs.getUserId(mActivity));
                params.put("token", UserPrefs.getToken(mActivity));
            }

            switch (requestCode) {
                case 16: // profile update
                    params.put("jsonResult", buildJsonResult());
                    // The guest flag is sent as the text "true" or "false".
                    params.put("is_guest_user",""+ UserSession.getInstance().getLoginResult().is_guest_user());

                    if(!StringUtils.isBlank(localityId)) {
                        params.put("city_id", localityId);
                        params.put("area", cityId);
                    }

                    // only the first address is sent
                    if(addresses!=null && addresses.size() >0){
                        for(int i=0,l=addresses.size();i<1;i++){

                        HashMap<String,String> search=addresses.get(i);
                        JSONObject addressDetails = new JSONObject();
                        params.put("address", search.get("Address"));
                        params.put("lat", search.get("Lat") );
                        params.put("lng", search.get("Lng") );

                        }
                    }


                    break;
                case 39: // profile image update
                    params.put("fileName", fileName);
                    // The Base64 text is prefixed as a PNG data URL, matching the PNG compression
                    // used in encodeBitmapToBase64.
                    params.put("attachment", "data:image/png;base64," + base64Image);
                    break;
            }
            // A copy without the token is logged, so the token does not appear in the log.
            HashMap<String, String> loggedParams = new HashMap<>(params);
            loggedParams.remove("token");
            Log.i("Request ---- " + requestCode, loggedParams.toString());
        } catch (Exception e) {
        }
        return params;
    }

    /**
     * Produces {"profile":[{...}]}: a one-element array holding mobile, email, qualification, exp,
     * school and aboutUs, all taken untrimmed from the fields.
     */
    private String buildJsonResult() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("profile", buildProfileArray());
        return jsonObject.toString();
    }

    private JSONArray buildProfileArray() throws JSONException {
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("mobile", mobileEdit.getText().toString());
        jsonObject.put("email", emailEdit.getText().toString());
        jsonObject.put("qualification", degreeEdit.getText().toString());
        jsonObject.put("exp", ageEdit.getText().toString());
        jsonObject.put("school", schoolEdit.getText().toString());
        jsonObject.put("aboutUs", aboutEdit.getText().toString());
        array.put(jsonObject);
        return array;
    }

    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.imgcurrent:
                    locationMode = DashbordConstants.LOCATION_MODE_CURRENT;
                    // From Marshmallow on, location permission is checked at runtime. Without it,
                    // a request is made with code 1 and this tap does nothing more.
                    if (AndroidVersionUtils.isMarshmallowOrAbove()) {
                        if (PermissionUtils.hasPermission(mActivity, PermissionUtils.LOCATION_PERMISSIONS[0])) {

                            useCurrentLocation();

                        } else {
                            PermissionUtils.requestPermissionWithRationale(mActivity,
                                    1,
                                    PermissionUtils.LOCATION_PERMISSIONS,
                                    PermissionUtils.LOCATION_PERMISSIONS[0],
                                    "This lets Studyhub access your Location.",
                                    "You denied permission,unable to get location.");
                        }
                    } else {
                        useCurrentLocation();

                    }
                    break;
                case R.id.imgmap:
                    locationMode = DashbordConstants.LOCATION_MODE_GOOGLE_MAP;
                    if (AndroidVersionUtils.isMarshmallowOrAbove()) {
                        if (PermissionUtils.hasPermission(mActivity, PermissionUtils.LOCATION_PERMISSIONS[0])) {

                            openMap();

                        } else {
                            PermissionUtils.requestPermissionWithRationale(mActivity,
                                    1,
                                    PermissionUtils.LOCATION_PERMISSIONS,
                                    PermissionUtils.LOCATION_PERMISSIONS[0],
                                    "This lets Studyhub access your Location.",
                                    "You denied permission,unable to get location.");
                        }
                    } else {
                        openMap();

                    }
                    break;
                case R.id.circle_edit:
                    // Both image controls open the same dialog, which reports the user's choice
                    // through setOnSubmitListner.
                    ImageSourceDialog dialogCircle = new ImageSourceDialog();
                    dialogCircle.setSubmitListener(this);
                    dialogCircle.show(getActivity().getSupportFragmentManager(), "");
                    break;
                case R.id.edit_img:
                    ImageSourceDialog dialog = new ImageSourceDialog();
                    dialog.setSubmitListener(this);
                    dialog.show(getActivity().getSupportFragmentManager(), "");
                    break;
                case R.id.btn_save:
                    // Same path as the toolbar save item, except the keyboard is hidden first.
                    if (validateInput()) {
                        DialogUtils.hideKeyboard(mActivity);
                        // profile update
                        callApi(16);
                    }
                    break;

            }
        } catch (Exception ex) {
        }
    }

    /**
     * A GPS location is added as a certified entry, shown with the check mark. A null location
     * shows a message and adds nothing, and disabled location services open the settings prompt
     * instead.
     */
    public void useCurrentLocation() {
            GPSTracker gpsTracker = new GPSTracker(mActivity);
            if (gpsTracker.canGetLocation()) {
                Location location = gpsTracker.getLocation();
                if(location !=null) {

                    LatLng LatLngData = new LatLng(location.getLatitude(), location.getLongitude());
                    HashMap<String, String> map = new HashMap<>();
                    map.put("Lat", LatLngData.latitude + "");
                    map.put("Lng", LatLngData.longitude + "");
                    map.put("Address", LocationUtils.getAddressFromLatLng(LatLngData, mActivity));
                    addresses.add(map);

                    addAddressView(true);

                }
                else {
                    MessageUtils.showMessage(mActivity, "GPS is getting enabled");
                }
            } else {
                showLocationDialog(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?.");
            }
          }
    /**
     * The tap listener receives this fragment, and the dialog is shown under the exit dialog tag.
     */
    private void showLocationDialog(DialogSource source, String text) {
        try {
            RequestCallBack dialogFragment = new RequestCallBack();
            dialogFragment.setMyMessage(text);

            dialogFragment.setListener(new LocationSettingsTapListener(this));

            dialogFragment.show(mActivity.getSupportFragmentManager(), "TAG_EXIT_DIALOG");
        }

        catch (final Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void setOnSubmitListner(int which) {
        switch (which) {
            case 1:
                openGallery();
                break;

            case 2:
                openCamera();
                break;

        }
    }


    /**
     * PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT wraps output lines.
     * The result depends on bitmap having been set first.
     */
    public String encodeBitmapToBase64() {
        ByteArrayOutputStream byteArrayBitmapStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream);
        byte[] b = byteArrayBitmapStream.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        // Started from the host activity, so the result reaches the activity's onActivityResult
        // rather than this fragment's directly.
        mActivity.startActivityForResult(intent, galleryRequest);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name follows the pattern image + yyyyMMdd_HHmmss + .png, in the external storage
        // root; Locale.US keeps the digits ASCII.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String fullFileName = "image" + timeStamp + ".png";
        imageFile = new File(Environment.getExternalStorageDirectory(), fullFileName);
        // EXTRA_OUTPUT asks the camera app to write the full image to imageFile, which the
        // cameraRequest branch then reads.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
        mActivity.startActivityForResult(intent, cameraRequest);
    }

    /**
     * Shows a message for the first failed check and returns false. The checks run in order: email
     * present, email format, then, only while the mobile field is visible, mobile present, valid
     * phone number with 10 passed as the length, and at least one location. When the mobile field
     * is hidden, the location is not checked.
     */
    public boolean validateInput() {
        boolean toReturn = false;
        if (emailEdit.getText().toString().length() == 0) {
            MessageUtils.showMessage(getActivity(), "Please enter email id.");
        } else if (!StringUtils.isMatchingPattern(emailEdit.getText().toString().trim(), false)) {
            MessageUtils.showMessage(getActivity(), "Please enter valid email id.");
        }
        else if(mobileEdit.getVisibility()== View.VISIBLE) {
            if(mobileEdit.getText().toString().length() == 0){
                MessageUtils.showMessage(getActivity(), "Please enter your mobile number.");
            }
            else if(!StringUtils.isValidPhoneNumber(mobileEdit.getText().toString(),false,10)){
                MessageUtils.showMessage(getActivity(), "Please enter valid mobile number.");
            }
            else if(addresses!=null && addresses.size() <=0){
                MessageUtils.showMessage(getActivity(), "Please enter your location.");
            }
            else {
                toReturn = true;
            }
        }
        else{
            toReturn=true;
        }
        return toReturn;
    }
    /**
     * Opens the map screen with code 1001 only when the GPS tracker can get a location; otherwise
     * the settings prompt is shown.
     */
    public void openMap(){

        GPSTracker gpsTracker=new GPSTracker(mActivity);
        if(gpsTracker.canGetLocation()){

            mActivity.startActivityForResult(new Intent(mActivity, GoogleMapActivity.class), 1001);


        }
        else{
            showLocationDialog(DialogSource.REQUESTCALLBACK, "Your location service is disabled. Do you want to enable?.");
        }

    }

}
