/*
 * Shows and edits a tutor's profile screen: it fetches the dashboard with API code 140, fills
 * personal details, courses, time slots, localities, languages and portfolio rows from the reply,
 * and sends each edit tap to an activity or fragment. Every network call goes through
 * hitApiRequest, which sends a multipart request with the parameters from getParams and hands the
 * reply to updateView under the same code. Editing activities are started with request code 140,
 * so a RESULT_OK reply fetches the dashboard again. Profile photos come from the gallery or the
 * camera, are rotated by their EXIF orientation and uploaded with code 39. Course and locality
 * deletes store their ids in fields, confirm in a dialog, then call 142 or 141 and reload on
 * success.
 */
package com.cyvivik.schooleraglobal.userdashboard.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.MultipartRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.VideoUtils;
import com.cyvivik.base.utils.ViewUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.DocsUploadFragment;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.TutorProfileResponseModel.Result_data;
import com.cyvivik.schooleraglobal.profile.dialog.ImageSourceDialog;
import com.cyvivik.schooleraglobal.profile.dialog.SubmitListenerSetter;
import com.cyvivik.schooleraglobal.taketest.callback.ButtonTapListener;
import com.cyvivik.schooleraglobal.tuitiondetails.fragments.TuitionAddCourse;
import com.cyvivik.schooleraglobal.userdashboard.activities.AboutMeActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.AddPortfolioActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.AddTimeSlotActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.AddTutoringLocalityActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditExpActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditPhoneActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditTimeSlotActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditTutionModeActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditportFolioActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;
import com.cyvivik.schooleraglobal.userdashboard.dialogs.RequestCallBack;
import com.cyvivik.schooleraglobal.userdashboard.models.AddressDetail;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.CourseCategory;
import com.cyvivik.schooleraglobal.userdashboard.models.Grade;
import com.cyvivik.schooleraglobal.userdashboard.models.Portfolio;
import com.cyvivik.schooleraglobal.userdashboard.models.ProfileSaveResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.Subject;
import com.cyvivik.schooleraglobal.userdashboard.models.TimeSLot;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorProfileResponseModel;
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

public class TutorDashboardFragment extends BaseFragment implements SubmitListenerSetter {

	private static final String TAG = "TutorDashboardFragment";
	private TextView mUserName;
	private TextView mGender;
	private TextView mEmail;
	private ImageView mImgEdtPhone;
	private ImageView mImgEdtExp;
	private TextView mPhone;
	private TextView mExperience;
	private ImageView mImgEdtAddress;
	private TextView mAddress;
	private ImageView mImgEdtQuali;
	private TextView mQuali;
	private ImageView mImgEdtAboutme;
	private TextView mTxtAboutMe;
	/**
	 * Dashboard data from the last successful 140 reply; stays null until that reply arrives, so
	 * every click handler that reads it checks for null first.
	 */
	private TutorProfileResponseModel.TutorDashboardDetail mTutorDashModel;
	private LinearLayout mTimeSlotLayout;
	private ImageView mImgEdtTimeSlot;
	/**
	 * First residential address from the last dashboard reply, passed to the address editor.
	 */
	private AddressDetail mAddressModel;
	private String mPhoneNo;
	private LinearLayout mCourseLayout;
	private LinearLayout mLocalityInnerLayout;
	private LinearLayout mLangInnerLayout;
	private LinearLayout mPortfolioLayout;
	private TextView mGroup;
	/**
	 * Rotated bitmap of the last picked or captured photo; get64BitImage and the upload success
	 * handler both read it, so it must be set before either runs.
	 */
	private Bitmap mOriginalImage;
	private ImageView profileImg;
	private String mFileName = "";
	private String mImageData = "";

	/**
	 * Local path of the chosen photo; hitApiRequest attaches the file at this path as
	 * "profile_image" on every request, whatever the API code.
	 */
	private String filePath = "";
	/**
	 * Request codes for the image pickers; they differ from 140 so onActivityResult can tell a
	 * photo result from an editor result.
	 */
	public static final int OPEN_GALLERY = 5000;

	public static final int TAKE_PICTURE = 5001;


	private View quali_divider;
	/**
	 * Restores the camera target file, because the fragment may be recreated while the camera app
	 * is in front and the path is needed when the result comes back.
	 */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		if (bundle != null) {
			photo = (File) bundle.getSerializable("photo");
		}
		setHasOptionsMenu(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the pending camera file under the same "photo" key that onCreate reads.
		outState.putSerializable("photo", photo);
	}


	private TextView txtTity;
	private LinearLayout aboutme;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Removes every menu item, so the host activity's options are not shown on this screen.
		menu.clear();
	}

	private LinearLayout tutoringLocality;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflates the profile layout, applies the app font to the whole tree, sets the header,
		// starts the dashboard load and wires every edit control to onClick.
		View view = inflater.inflate(R.layout.fragment_tutor_dashboard, container, false);
		FontUtils.applyFont(getActivity(), view);

		profileImg=(ImageView) view.findViewById(R.id.circleImgMask);
		
		mActivity.setBackButtonVisiblity(true);
		mActivity.setHeaderName("Your Profile");
		mActivity.setBackButtonVisiblity(true);

		mGroup = (TextView) view.findViewById(R.id.txvGroup);
		quali_divider =  view.findViewById(R.id.quali_divider);
		mTimeSlotLayout = (LinearLayout) view.findViewById(R.id.layout_time_slots);
		mLocalityInnerLayout = (LinearLayout) view.findViewById(R.id.layout_locality);
		mLangInnerLayout = (LinearLayout) view.findViewById(R.id.layout_lnguage);
		mPortfolioLayout = (LinearLayout) view.findViewById(R.id.layout_portfolio);
		mCourseLayout = (LinearLayout) view.findViewById(R.id.layout_tution_courses);

		// Starts the dashboard load; the reply is handled in updateView, which fills the views
		// looked up below.
		hitApiRequest(140);
		mUserName = (TextView) view.findViewById(R.id.txvUserName);

		FontUtils.applyFont(getActivity(),view.findViewById(R.id.txv_about_me));
		FontUtils.applyFont(getActivity(),view.findViewById(R.id.txv_courses));
		FontUtils.applyFont(getActivity(),view.findViewById(R.id.txv_slots));
		FontUtils.applyFont(getActivity(),view.findViewById(R.id.txv_locality));
		FontUtils.applyFont(getActivity(),view.findViewById(R.id.txv_medium));
		FontUtils.applyFont(getActivity(),view.findViewById(R.id.txv_grp));
		FontUtils.applyFont(getActivity(),view.findViewById(R.id.txv_port));
		FontUtils.applyFont(getActivity(),mUserName);
        mGender = (TextView) view.findViewById(R.id.txvGender);
		mEmail = (TextView) view.findViewById(R.id.txvEmail);
		mImgEdtPhone = (ImageView) view.findViewById(R.id.imgEditPhone);
		mImgEdtExp = (ImageView) view.findViewById(R.id.imgEditExp);
		mPhone = (TextView) view.findViewById(R.id.txvPhoneNo);
		mExperience = (TextView) view.findViewById(R.id.txvExp);
		mImgEdtAddress = (ImageView) view.findViewById(R.id.imgEditAddress);
		mAddress = (TextView) view.findViewById(R.id.txvAddress);
		mImgEdtQuali = (ImageView) view.findViewById(R.id.imgEditEducation);
		mQuali = (TextView) view.findViewById(R.id.txvEducation);
		mImgEdtAboutme = (ImageView) view.findViewById(R.id.imgEditAboutMe);
		mTxtAboutMe = (TextView) view.findViewById(R.id.txvAboutMe);
		mImgEdtTimeSlot = (ImageView) view.findViewById(R.id.imgEditTimeSlot);

		ImageView circleEdit = (ImageView) view.findViewById(R.id.circle_edit);
		aboutme = (LinearLayout)view.findViewById(R.id.layout_aboutme);
		tutoringLocality = (LinearLayout)view.findViewById(R.id.layout_tutoring_locality);
		view.findViewById(R.id.layout_tutoring_locality).setOnClickListener(this);
		view.findViewById(R.id.layout_add_port).setOnClickListener(this);
		view.findViewById(R.id.lauout_tution_course).setOnClickListener(this);
		view.findViewById(R.id.layout_add_time_slots).setOnClickListener(this);
		view.findViewById(R.id.imgEdtGroup).setOnClickListener(this);
		view.findViewById(R.id.imgEditMedium).setOnClickListener(this);
		
		mImgEdtPhone.setOnClickListener(this);
		mImgEdtExp.setOnClickListener(this);
		mImgEdtAddress.setOnClickListener(this);
		mImgEdtQuali.setOnClickListener(this);
		mImgEdtAboutme.setOnClickListener(this);
		mImgEdtTimeSlot.setOnClickListener(this);
		circleEdit.setOnClickListener(this);
		aboutme.setOnClickListener(this);
		
		// Session data from the login flow decides whether the tutor and education sections are
		// shown.
		Result_data data = UserSession.getInstance().getResultData();
		String status = "";
		if (data != null) {
			status = data.getProfile_status();
		}
		// By Java precedence this reads as (status is "0") or (no session data), so both cases
		// hide the tutor and education sections and the qualification divider; any other status,
		// including null with data present, shows them.
		if (status != null && status.equalsIgnoreCase("0") || data == null) {
			view.findViewById(R.id.layout_tutor).setVisibility(View.GONE);
			view.findViewById(R.id.layout_edu).setVisibility(View.GONE);
			quali_divider.setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.layout_tutor).setVisibility(View.VISIBLE);
			view.findViewById(R.id.layout_edu).setVisibility(View.VISIBLE);
		}

		
		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.circle_edit:
			// Lets the user pick a photo source; the dialog reports the choice back through
			// setOnSubmitListner.
			ImageSourceDialog fragdialog=new ImageSourceDialog();
			fragdialog.setSubmitListener(this);
			fragdialog.show(getActivity().getSupportFragmentManager(), "");
			break;
		
		case R.id.imgEditPhone:
			// Passes the phone text as shown, under the extra key "phone_no.".
			mPhoneNo = mPhone.getText().toString();
			Intent phoneIntent = new Intent(getActivity(), EditPhoneActivity.class);
			phoneIntent.putExtra("phone_no.", mPhoneNo);
			mActivity.startActivityForResult(phoneIntent, 140);
			break;
		case R.id.imgEditAddress:
			Intent addressIntent = new Intent(getActivity(), AddTutoringLocalityActivity.class);
			addressIntent.putExtra("Address", mAddressModel);
			// Opens the locality editor in residential mode with the current residential address,
			// which may still be null before the dashboard loads.
			addressIntent.putExtra("isResidential", true);
			mActivity.startActivityForResult(addressIntent, 140);
			break;
		case R.id.imgEditEducation:
			Bundle mBundle = new Bundle(); 
			// Replaces this screen with the document upload fragment inside the tutor activity;
			// the flag does not start a result request, so no reload follows.
			mBundle.putString("phone_no.", "LEFTNAVIGATION");
			((TutorBaseActivity) getActivity()).replaceFragment(new     DocsUploadFragment(),mBundle,false);

			break;
		case R.id.imgEditExp:
			Intent expIntent = new Intent(getActivity(), EditExpActivity.class);
			if (null != mTutorDashModel && null != mTutorDashModel.getProfile_details()) {
				// Sends the current experience value under the same "phone_no." key that the phone
				// editor uses.
				expIntent.putExtra("phone_no.", mTutorDashModel.getProfile_details().getTeaching_experience());
			}
			mActivity.startActivityForResult(expIntent, 140);
			break;
		case R.id.imgEditAboutMe:
			Intent aboutMEIntent = new Intent(getActivity(), AboutMeActivity.class);
			aboutMEIntent.putExtra("about_me", mTxtAboutMe.getText().toString());
			mActivity.startActivityForResult(aboutMEIntent, 140);
			break;
		case R.id.layout_aboutme:
				Intent aboutIntent = new Intent(getActivity(), AboutMeActivity.class);

					mActivity.startActivityForResult(aboutIntent, 140);
			break;
		case R.id.lauout_tution_course:
			// Opens the course editor as a fragment, with a flag telling it the call came from the
			// profile and, when loaded, the current course list.
			Bundle bundle = new Bundle();
			bundle.putBoolean("isThisFromTutorProfile", true);
			if (mTutorDashModel != null && mTutorDashModel.getTution_courses() != null) {
				bundle.putParcelableArrayList("CourseList", mTutorDashModel.getTution_courses().getCourse_category());
			}
			((TutorBaseActivity) getActivity()).replaceFragment(new TuitionAddCourse(),bundle,true);
			break;
		case R.id.imgEditTimeSlot:
			Intent editTimeSlotIntent = new Intent(getActivity(), EditTimeSlotActivity.class);
			if (mTutorDashModel != null) {
				editTimeSlotIntent.putExtra("TimeSlotList", mTutorDashModel.getPreferredTiming());
			}
			mActivity.startActivityForResult(editTimeSlotIntent, 140);
			break;
		case R.id.layout_add_time_slots:
			Intent addTimeSlotIntent = new Intent(getActivity(), AddTimeSlotActivity.class);
			if (mTutorDashModel != null) {
				addTimeSlotIntent.putExtra("TimeSlotList", mTutorDashModel.getPreferredTiming());
			}
			mActivity.startActivityForResult(addTimeSlotIntent, 140);
			break;
		case R.id.layout_tutoring_locality:
			Intent addAddresstIntent = new Intent(getActivity(), AddTutoringLocalityActivity.class);
			if (mTutorDashModel != null && mTutorDashModel.getProfile_details() != null && mTutorDashModel.getProfile_details().getTution_Adress() != null) {
				addAddresstIntent.putExtra("AddressList", mTutorDashModel.getProfile_details().getTution_Adress().getLocation());
			}
			mActivity.startActivityForResult(addAddresstIntent, 140);
			break;
		case R.id.imgEditMedium:
			// Language preferences reuse the time slot activity: each language id is wrapped in a
			// TimeSLot as preferred_id and the isThisLangPref flag tells the activity which mode
			// it is in.
			Intent langPrefIntent = new Intent(getActivity(), AddTimeSlotActivity.class);
			ArrayList<TimeSLot> list = new ArrayList<TimeSLot>();
			if (mTutorDashModel != null) {
				ArrayList<CityListResponseModel.City> langList = mTutorDashModel.getPreferredLanguage();
				// The null check sits in the loop condition, so a missing language list gives an
				// empty list and no loop runs.
				for (int i=0 ; langList != null && i<langList.size() ; i++) {
					TimeSLot model = new TimeSLot();
					model.setPreferred_id(langList.get(i).getId());
					list.add(model);
				}
			}
			langPrefIntent.putExtra("isThisLangPref", true);
			langPrefIntent.putExtra("TimeSlotList", list);
			mActivity.startActivityForResult(langPrefIntent, 140);
			break;
		case R.id.imgEdtGroup:
			Intent tuitionModeIntent = new Intent(getActivity(), EditTutionModeActivity.class);
			if (mTutorDashModel != null && mTutorDashModel.getProfile_details() != null) {
				tuitionModeIntent.putExtra("TutionModeId", mTutorDashModel.getProfile_details().getClass_type());
			}
			mActivity.startActivityForResult(tuitionModeIntent, 140);
			break;

		case R.id.layout_add_port:
			// Adding a portfolio item sends no current data; the reload after RESULT_OK shows the
			// new item.
			Intent intent=new Intent(getActivity(), AddPortfolioActivity.class);
			mActivity.startActivityForResult(intent, 140);
			break;
			
		}
	}


	@Override
	protected void refreshFragment(Bundle data) {

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void setOnSubmitListner(int options) {
		switch (options) {
		case 1 :
			openGallery();
			break;

		case 2 :
			takePhoto();
			break;

		}
	}

	private void openGallery() {
		// Asks any app that can pick images for one; the result comes back with OPEN_GALLERY.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		mActivity.startActivityForResult(intent, OPEN_GALLERY);
	}

	private void takePhoto() {


		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// Builds a unique file name from the current time, e.g. a second-precision stamp gives
		// "image" + stamp + ".png", in the root of external storage, and tells the camera to write
		// the full picture there.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US);
		String timeStamp = dateFormat.format(new Date());
		String imageFileName = "image"+timeStamp + ".png";
		// Keeps the target in a field because the camera result intent does not carry the file;
		// onSaveInstanceState preserves it.
		photo = new File(Environment.getExternalStorageDirectory(), imageFileName);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		mActivity.startActivityForResult(intent, TAKE_PICTURE);


	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == Activity.RESULT_OK) {

				try {


					// The camera wrote straight to the file made in takePhoto, so that path is the
					// one uploaded.
					filePath = photo.toString();


					// Decodes a downsampled bitmap no larger than the device's size limit, which
					// keeps large camera photos from exhausting memory.
					int targetSize = BitmapUtils.getMaxImageSize(getActivity());

					Bitmap bitmap = BitmapUtils.decodeSampledBitmap(photo, targetSize);

					// Check image orientation and rotate bitmap appropriately.
					ExifInterface ei = new ExifInterface(photo.getPath());
					int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

					Matrix matrix = new Matrix();
					// Cameras often store pixels unrotated and record the turn in EXIF; e.g.
					// ORIENTATION_ROTATE_90 makes a 90 degree matrix so a 4000x3000 frame becomes
					// 3000x4000. Other values, such as flips, leave the identity matrix.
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
			  
					// Applies the rotation to the whole bitmap with filtering, then encodes it,
					// records the file name for the server response handler and starts the upload.
					mOriginalImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					mImageData = get64BitImage();
					mFileName = photo.getName();
					hitApiRequest(39);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case OPEN_GALLERY:
			if (resultCode == Activity.RESULT_OK) {
				try {

					// Resolves a file path for the upload from the returned content URI.
					filePath = MediaFileUtils.getRealPath(imageReturnedIntent.getData(), mActivity);

					Uri selectedImage = imageReturnedIntent.getData();
					String[] filePathColumn = {MediaStore.Images.Media.DATA};

					// Queries the media store's DATA column separately to get a file system path
					// for decoding and EXIF reading.
					Cursor cursor = getActivity().getContentResolver().query(selectedImage, filePathColumn, null, null, null);
					String picturePath;
					try {
						cursor.moveToFirst();

						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						picturePath = cursor.getString(columnIndex);
					} finally {
						cursor.close();
					}

					Log.e("File","filePath: "+picturePath);

					File file = new File(new URI("file://" + picturePath.replaceAll(" ", "%20")));

					int targetSize = BitmapUtils.getMaxImageSize(getActivity());

					Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file, targetSize);

					// Check image orientation and rotate bitmap appropriately.
					ExifInterface ei = new ExifInterface(file.getPath());
					int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);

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
			  
					mOriginalImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					mImageData = get64BitImage();
					mFileName = file.getName();
					hitApiRequest(39);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// Code 140 is both the editor request code and the dashboard API code, so any editor that
		// saved changes simply reloads the dashboard.
		case 140:
			if (resultCode == Activity.RESULT_OK) {
				hitApiRequest(140);
			}
			break;
		}
	}

	/**
	 * Encodes the selected image as a Base64 PNG string.
	 * @return Base64 encoded image data
	 */
	public String get64BitImage() {
		// PNG is lossless, so Android ignores the quality value of 100 here; Base64.DEFAULT also
		// breaks the output into lines.
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		mOriginalImage.compress(Bitmap.CompressFormat.PNG, 100, bao);
		byte[] ba = bao.toByteArray();
		return Base64.encodeToString(ba, Base64.DEFAULT);
	}

	private File photo;

	// Request codes: 140 dashboard, 141 delete address, 142 delete course, 39 profile photo upload
	final void hitApiRequest(int api) {
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
		} else {
			String url = "";
			switch (api) {
			case 140:
				url = "https://api.learning.example/2_6/tutor/tutorDashboard";
				break;
				case 141:
					url = "https://api.learning.example/2_6/Registration/deleteUserAddress";
					break;

				case 142:
					url = "https://api.learning.example/2_6/tutor/addTeachingDetails";
					break;
                case  39:
                 url = "https://api.learning.example/2_6/registration/uploadDocuments";
                    break;
			}
			// Every request is multipart and carries the file at filePath under "profile_image";
			// the form fields come from getParams for the same code.
			HashMap<String, File > myMap = new HashMap<String, File>();
			myMap.put("profile_image", new File(filePath));
			// Shows a progress dialog that updateView removes when the reply arrives.
			mActivity.showProgressDialog();
			MultipartRequest jsonObjectRequest = new MultipartRequest(url,
					new StringResponseListener(mActivity,this,api), myMap,
					getParams(api));
			((CyvivikApplication) mActivity.getApplicationContext()).getPreferences().addToRequestQueue(jsonObjectRequest, url);
		}
	}

	/**
	 * Single-valued marker passed to showConfirmationDialof by both delete paths.
	 */
	enum DialogSource {
		REQUESTCALLBACK
	}

	@Override
	public void updateView(String response, boolean status, int apiName) {
		try {
			mActivity.removeProgressDialog();
			if (!status) {
				MessageUtils.showMessage(mActivity,
						getString(R.string.some_error_occurred));
				return;
			}

			switch (apiName) {
				case 39:
				// The upload reply is read as the profile model only for its status flag.
				TutorProfileResponseModel model= new Gson().fromJson(response,
						TutorProfileResponseModel.class);
					if (model.isStatus()) {
						Result_data obj = UserSession.getInstance().getResultData();
						// Stores the new photo name as "profile_image" plus the picked file's
						// extension, e.g. "photo.jpg" gives "profile_image.jpg"; a name with no
						// dot makes substring throw, which the outer catch handles.
						obj.setProfile_photo("profile_image" + mFileName.substring((mFileName.lastIndexOf("."))));
						UserSession.getInstance().setResultData(obj);
						// Shows the local rotated bitmap scaled to 80 at once instead of
						// downloading the uploaded copy.
						profileImg.setImageBitmap(BitmapUtils.scaleBitmap(mOriginalImage, 80));
					}
					break;

			case 140:
				TutorProfileResponseModel mDetails = new Gson().fromJson(response,
					TutorProfileResponseModel.class);
				if (mDetails.isStatus()) {
					// Keeps the reply for later edit taps, then rebuilds every section; localities
					// are rebuilt only when a tuition address block is present.
					mTutorDashModel = mDetails.getResult_data();
					populatePersonal(mTutorDashModel.getProfile_details());
					populateTutionCourses(mTutorDashModel.getTution_courses() == null ? null : mTutorDashModel.getTution_courses().getCourse_category());
					populateTimeSlots(mTutorDashModel.getPreferredTiming());
					if (null != mTutorDashModel.getProfile_details() && null != mTutorDashModel.getProfile_details().getTution_Adress()) {
						populateLocality(mTutorDashModel.getProfile_details().getTution_Adress().getLocation());
					}
					populateLanguagePref(mTutorDashModel.getPreferredLanguage());
					populatePortFolio(mTutorDashModel.getUser_portfolio());
				}
				break;
				case 141:
					ProfileSaveResponseModel deleteModel =new Gson().fromJson(response, ProfileSaveResponseModel.class);
					// A successful delete, of an address here or of a course under 142, reloads
					// the dashboard so the removed row disappears.
					if (deleteModel.isStatus()){
						hitApiRequest(140);
					}
					break;
				case 142:

					ProfileSaveResponseModel responseModel =new Gson().fromJson(response, ProfileSaveResponseModel.class);
					if (responseModel.isStatus()){
						hitApiRequest(140);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears and rebuilds the course rows; each row shows the grade and subject names, the hourly
	 * rate, and a cross that starts the delete flow.
	 */
	private void populateTutionCourses(ArrayList<CourseCategory> mCoursesList) {
		mCourseLayout.removeAllViews();
		if (mCoursesList != null && mCoursesList.size() != 0) {
			int size = mCoursesList.size();
			for (int i = 0; i < size; i++) {

				final Grade grade = mCoursesList.get(i).getGrade();
				final CourseCategory category = mCoursesList.get(i);


				String mCourseName = getCombinegrade( grade);
				View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_course_view, null);
				FontUtils.applyFont(getActivity(), view);
				TextView mTxtCourse = (TextView) view.findViewById(R.id.txv_course);
				TextView mTutxvRate = (TextView) view.findViewById(R.id.txv_rate);
				mTxtCourse.setText(mCourseName);
				// A missing rate still gives the frame, e.g. null shows "Rs /- Hourly" and "500"
				// shows "Rs 500/- Hourly".
				mTutxvRate.setText("Rs " + (grade.getHourly_rate() == null ? "" : grade.getHourly_rate())+"/- Hourly");
				ImageView mImgCross = (ImageView) view.findViewById(R.id.txv_cross);
				mImgCross.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Copies this course's ids into the shared fields that getArray reads,
						// with status "1" marking it as deleted; they stay set until another cross
						// is tapped.
						status = "1";
						categoryId = category.getCourse_category_id();
						programId = category.getGrade().getGrade_id();
						subjectId = getCombSubjectIds(category.getGrade().getSubject());
						rate = category.getGrade().getHourly_rate();
						sub_cat_id = category.getCourse_sub_category_id();
						classId = category.getGrade().getClass_detail_id();
						// Request id 2 makes the confirm button send API 142.
						showConfirmationDialof(DialogSource.REQUESTCALLBACK,"Are you sure, you want to delete the course?" ,2);
					}

					
				});
				mCourseLayout.addView(view);

			}
		}
	}
	/**
	 * Shared state between the course cross handler and getArray; the last tapped course wins.
	 */
	String categoryId;
	String programId;
	String subjectId;
	String status;
	String rate;
	String sub_cat_id;
	String classId;

	/**
	 * Joins subject ids with commas and no trailing comma, e.g. ids 4, 7, 9 give "4,7,9"; a null
	 * list gives "" and an error on one subject skips only that subject.
	 */
	final String getCombSubjectIds(ArrayList<Subject> subjects) {
		String names = "";
		for (int i = 0; subjects != null && i < subjects.size(); i++) {
			try {

				if (i == subjects.size() - 1) {
					names += (subjects.get(i).getSubject_id());
				} else {
					names += (subjects.get(i).getSubject_id() + ",");
				}
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
			}
		}
		return names;
	}

	/**
	 * Builds the row title from the grade name followed by each subject name, e.g. "Class 5" with
	 * Maths and Science gives "Class 5, Maths, Science".
	 */
	private String getCombinegrade(Grade mCourse) {
		String mtemp = "";
		mtemp = mCourse.getGrade_name();
		ArrayList<Subject> mgradeModels = mCourse.getSubject();
		if (mgradeModels != null) {
			for (int i = 0; i < mgradeModels.size(); i++) {
				mtemp += ", " + mgradeModels.get(i).getName();
			}

		}
		return mtemp;
	}

	/**
	 * Clears and rebuilds the portfolio rows; the file type picks how the thumbnail is shown, an
	 * edit button opens the editor and tapping the row opens the file link in another app.
	 */
	private void populatePortFolio(ArrayList<Portfolio> mPList) {
		mPortfolioLayout.removeAllViews();
		if (mPList != null && mPList.size() != 0) {
			int size = mPList.size();

			System.out.println("My Tag------>"+ mPortfolioLayout.getChildCount() + "<---View Count------- List Size---------->" + size);
			
			for (int i = 0; i < size; i++) {
				final Portfolio mPortfolio = mPList.get(i);
				// The file type must be numeric; a non-numeric value throws out of this method,
				// stopping the remaining rows, and the error is caught in updateView.
				int fileType = Integer.parseInt(mPortfolio.getFile_type());
				final String fulurlPortfoliourl = getFulurlPortfoliourl(mPortfolio.getFile_path(), fileType);
				View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_portfolio, null);
				FontUtils.applyFont(getActivity(), view);
				
				ImageView mImage = (ImageView) view.findViewById(R.id.imgVideo);
				ImageView mImgEdit  = (ImageView) view.findViewById(R.id.imgEditPortFolio);
				// Type 1 loads the file itself as the image, type 2 shows a document icon, type 3
				// shows a play overlay with a thumbnail from VideoUtils, and any other type shows
				// an audio icon.
				if (fileType == 1) {
					if (!StringUtils.isBlank(fulurlPortfoliourl)) {
						Picasso.with(mActivity).load(fulurlPortfoliourl).error(R.drawable.def_image).placeholder(R.drawable.def_image).into(mImage);
					}
				} else if (fileType == 2) {
					mImage.setImageResource(R.drawable.def_doc);
				} else if (fileType == 3) {
					view.findViewById(R.id.imgPlayVideoThumbnail).setVisibility(View.VISIBLE);
					final String fullUrl = VideoUtils.getThumbnailUrl(mPortfolio.getFile_path());
					if (!StringUtils.isBlank(fullUrl)) {
						Picasso.with(mActivity).load(fullUrl).error(R.drawable.ic_account_circle_white_48dp).placeholder(R.drawable.ic_account_circle_white_48dp).into(mImage);
					}
				} else {
					mImage.setImageResource(R.drawable.def_audio);
				}
				
				((TextView) view.findViewById(R.id.tevImgDesription)).setText(mPortfolio.getDescription() == null ? "" : mPortfolio.getDescription());
				mImgEdit.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent=new Intent(getActivity(), EditportFolioActivity.class);
						intent.putExtra("Portfolio", mPortfolio);
						mActivity.startActivityForResult(intent, 140);
					}
				});
				
				view.findViewById(R.id.iproffeeds_relative_video).setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						
						// Opens the same URL built for the row; for type 3 that is the stored path
						// itself.
						Intent vidIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fulurlPortfoliourl));
						mActivity.startActivity(vidIntent);
					}
				});
				
				mPortfolioLayout.addView(view);
			}
		}
	}

	/**
	 * Type 3 paths are used as they are; other types become a server URL under the user's
	 * portfolios folder, and a blank name gives "".
	 */
	private String getFulurlPortfoliourl(String fileName, int fileType) {
		String url = "";
		if (fileType == 3) {
			return fileName;
		}
		url = ((StringUtils.isBlank(fileName)) ? "" : "https://api.learning.example/2_6/userFiles/" + UserPrefs.getUserId(mActivity) + "/portfolios/" + fileName);
		return url;
	}

	/**
	 * Populate Teacher prefered Language List
	 */
	private void populateLanguagePref(ArrayList<CityListResponseModel.City> mLangList) {
		// Lays languages out three per row, e.g. 5 languages give row one with items 0, 1, 2 and
		// row two with items 3, 4 and the third slot hidden; a null or empty list leaves the
		// current rows as they are.
		if (null != mLangList && mLangList.size() > 0) {
			mLangInnerLayout.removeAllViews();
			int size = mLangList.size();
			for (int i = 0; i < size; i+=3) {

				CityListResponseModel.City model = mLangList.get(i);
				View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_lang_pref, null);
				FontUtils.applyFont(getActivity(), view);

				TextView mTxtLang1 = (TextView) view.findViewById(R.id.txvLang1);
				TextView mTxtLang2 = (TextView) view.findViewById(R.id.txvLang2);
				TextView mTxtLang3 = (TextView) view.findViewById(R.id.txvLang3);

				mTxtLang1.setText(model.getName());
				if (i+1<size) {
					mTxtLang2.setText(mLangList.get(i+1).getName());
				} else {
					mTxtLang2.setVisibility(View.GONE);
					mTxtLang3.setVisibility(View.GONE);
				}
				if (i+2<size) {
					mTxtLang3.setText(mLangList.get(i+2).getName());
				} else {
					mTxtLang3.setVisibility(View.GONE);
				}
				mLangInnerLayout.addView(view);
			}
		}
	}

	/**
	 * Populate tution centre list
	 */
	private void populateLocality(ArrayList<AddressDetail> mLocality) {
		// Reuses the course row layout without the rate; each row's cross stores the address id
		// and confirms a delete. A null or empty list leaves the current rows as they are.
		if (null != mLocality && mLocality.size() > 0) {
			mLocalityInnerLayout.removeAllViews();
			int size = mLocality.size();
			for (int i = 0; i < size; i++) {

				final AddressDetail model = mLocality.get(i);
				View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_course_view, null);
				FontUtils.applyFont(getActivity(), view);
				TextView mTxtCourse = (TextView) view.findViewById(R.id.txv_course);
				TextView mTutxvRate = (TextView) view.findViewById(R.id.txv_rate);
				ImageView mImgCross = (ImageView) view.findViewById(R.id.txv_cross);
				mTxtCourse.setText(model.getAddress());
				mTutxvRate.setVisibility(View.GONE);
				mImgCross.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// The id is kept in a field because getParams reads it when building the
						// 141 request.
						deleteId = model.getId();
						showConfirmationDialof(DialogSource.REQUESTCALLBACK,"Are you sure you want to delete" ,1);
					}

					
				});
				mLocalityInnerLayout.addView(view);
			}
		}
	}
	/**
	 * Address id read by getParams for API 141; set only by a locality cross tap.
	 */
	String deleteId;

	/**
	 * Shows the confirmation dialog with the given message; on confirm, request id 1 sends API 141
	 * (address delete) and 2 sends API 142 (course delete), and any other id does nothing.
	 */
	final void showConfirmationDialof(DialogSource mSource,String Mymessgae, final int ReqId) {
		try {
			RequestCallBack mRequestCallBack = new RequestCallBack();
			mRequestCallBack.setMyMessage(Mymessgae);
			mRequestCallBack.setListener(new ButtonTapListener() {

				@Override
				public void onButtonTap(String message, String data) {
					try {
						
						if (ReqId == 1) {
							hitApiRequest(141);
						}else if (ReqId == 2) {
							hitApiRequest(142);
						}
						
					} catch (Exception e) {

					}
				}

			});
			mRequestCallBack.show(getActivity().getSupportFragmentManager(), "TAG_EXIT_DIALOG");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Populates Time Slots datas to time slot layout
	 */
	private void populateTimeSlots(ArrayList<TimeSLot> mTimeSlotList) {
		// Always clears the slot rows, but shows the edit icon only when there is at least one
		// slot.
		mTimeSlotLayout.removeAllViews();
		boolean mIsAvailable = false;
		if (null != mTimeSlotList && mTimeSlotList.size() != 0) {
			mImgEdtTimeSlot.setVisibility(View.VISIBLE);
			int size = mTimeSlotList.size();
			for (int i = 0; i < size; i++) {

				TimeSLot slot = mTimeSlotList.get(i);
				View view = getActivity().getLayoutInflater().inflate(R.layout.list_item_time_slot, null);
		        FontUtils.applyFont(getActivity(), view);
				TextView mTxtTimeSlot = (TextView) view.findViewById(R.id.txvTimeSlot);
				TextView mTxtTimeStatus = (TextView) view.findViewById(R.id.txvStatus);

				mTxtTimeSlot.setText(slot.getName() == null ? "" : slot.getName());
				// Each row shows its own status text from the slot's availability flag.
				mIsAvailable = slot.isIs_available();
				if (mIsAvailable) {
					mTxtTimeStatus.setText("Available");
				} else {
					mTxtTimeStatus.setText("Not Available");
				}
				mTimeSlotLayout.addView(view);
			}
		}
	}

	/**
	 * Populate Tutor's Personal Details
	 */
	private void populatePersonal(TutorProfileResponseModel.PersonalDetail mDetail) {
		// Fills the header and personal fields; fields whose values are blank keep what the layout
		// already shows.
		if (null != mDetail) {
			mUserName.setText(mDetail.getFirst_name());

			// Gender "1" shows Male and "2" shows Female; any other value, including null, shows
			// Male.
			if(mDetail.getGender()!=null && mDetail.getGender().equalsIgnoreCase("1")){
				mGender.setText("Male");
			}
			else if(mDetail.getGender()!=null && mDetail.getGender().equalsIgnoreCase("2")){
				mGender.setText("Female");
			}
			else
			{
				mGender.setText("Male");
			}
			mEmail.setText(mDetail.getEmail());
			mGroup.setText(mDetail.getClass_type_name());

			
			String mImgUrl = getFulurl(mDetail.getProfile_photo());
			if (!StringUtils.isBlank(mImgUrl)) {
				Picasso.with(mActivity)
				.load(mImgUrl)
				.error(R.drawable.def_image)
				.placeholder(R.drawable.def_image)
				.transform(new CircleTransformation())
				.into(profileImg);
			}
			if (!StringUtils.isBlank(mDetail.getMobile_no())) {
				mImgEdtPhone.setImageResource(R.drawable.ic_edit_white_24dp);
				mPhone.setText(mDetail.getMobile_no());
			}
			// Experience "0" or blank leaves the field unchanged; "1" gives "1 year" and any other
			// value a plural, e.g. "3" gives "3 years".
			if (!StringUtils.isBlank(mDetail.getTeaching_experience()) && !mDetail.getTeaching_experience().equalsIgnoreCase("0")) {
				mImgEdtExp.setImageResource(R.drawable.ic_edit_white_24dp);
				if (mDetail.getTeaching_experience().equalsIgnoreCase("1")) {
					mExperience.setText("Experience\n" + mDetail.getTeaching_experience() + " year");
				} else {
					mExperience.setText("Experience\n" + mDetail.getTeaching_experience() + " years");
				}
			}

			if (null != mDetail.getResidential_Adress()) {
				// Only the first residential location is shown and kept for the address editor; a
				// residential line is put before the general address when present.
				ArrayList<AddressDetail> mAddressList = mDetail.getResidential_Adress().getLocation();
				if (null != mAddressList && mAddressList.size() > 0) {
					mAddressModel = mAddressList.get(0);
					if (null != mAddressModel) {
						mImgEdtAddress.setImageResource(R.drawable.ic_edit_white_24dp);

						if (!StringUtils.isBlank(mAddressModel.getResidential_address())) {
							mAddress.setText(mAddressModel.getResidential_address() + ", " + mAddressModel.getAddress());
						} else {
							mAddress.setText(mAddressModel.getAddress());
						}
					}
				}
			}

			// Once an education level is set, its edit icon is hidden and the qualification text
			// is shown.
			if (!StringUtils.isBlank(mDetail.getHighest_education_id())) {

				mImgEdtQuali.setVisibility(View.GONE);
				mQuali.setText("Education Qualification\n" + mDetail.getUser_education());
			}

			// With an about text present, the empty-state block is hidden and the text is shown
			// trimmed with a visible edit icon.
			if (!StringUtils.isBlank(mDetail.getAbout_us())) {
				mImgEdtAboutme.setVisibility(View.VISIBLE);
				mImgEdtAboutme.setImageResource(R.drawable.ic_edit_black_24dp);
				aboutme.setVisibility(View.GONE);
				mTxtAboutMe.setText(mDetail.getAbout_us().trim());
			}
		}
	}

	/**
	 * Builds the profile photo URL under the current user's folder on the server; a blank name
	 * gives "", which makes the caller skip loading.
	 */
	private String getFulurl(String profile_photo) {
		String url = "";
		url = (StringUtils.isBlank(profile_photo)) ? "" : "https://api.learning.example/2_6/userFiles/" + UserPrefs.getUserId(mActivity) + "/" + profile_photo;
		return url;
	}

	/**
	 * Every request carries the base params plus result, userId and token; 141 adds the address id
	 * and 142 adds the course JSON. A JSON error on 142 leaves that field out.
	 */
	private Map<String, String> getParams(int apiName) {
		HashMap<String, String> mParams = getBaseParams();
		mParams.put("result", "json");
		mParams.put("userId", UserPrefs.getUserId(getActivity()));
		mParams.put("token", UserPrefs.getToken(getActivity()));
		switch (apiName) {

		case 141:
			mParams.put("id", deleteId);
			break;
			case  142:
				try {
					mParams.put("jsonResult", getJsonParam());
				} catch (JSONException e) {
					e.printStackTrace();
				}

			
				
			break;
		}
		// Logs only the parameter names, not their values.
		Log.i("Request ---- " + apiName, mParams.keySet().toString());
		return mParams;
	}
    /**
     * Wraps the course array as {"course_data": [...]} for the 142 request.
     */
    private String getJsonParam() throws JSONException {
    	JSONObject mobj = new JSONObject();
    	mobj.put("course_data",getArray());
    	return mobj.toString();
    }
	/**
	 * Builds a one-element array from the fields set by the last course cross tap; the class id is
	 * added only when not blank, and is_deleted only when status is "1".
	 */
	private JSONArray getArray () {
		
		JSONArray mArray = new JSONArray();
		
	
			JSONObject mObject = new JSONObject();
			try {
				if (!StringUtils.isBlank(classId)) {
					mObject.put("edit_class_detail_id", classId);
				}
				
				if (status != null) {
					if (status.equalsIgnoreCase("1")) {
						mObject.put("is_deleted", status);
					}
				}
				
				mObject.put("sub_cat_id", sub_cat_id);
				mObject.put("course_category_id", categoryId);
				mObject.put("grade_id", programId);
				mObject.put("subject_id", subjectId);
				mObject.put("hourly_rates", rate);
				mArray.put(mObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		
		return mArray;
	}

}
