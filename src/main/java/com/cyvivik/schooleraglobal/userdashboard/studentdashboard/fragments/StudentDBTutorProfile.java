/*
 * Shows another tutor's profile to the signed-in student and lets the user upload a new image.
 * onCreateView reads the "tutorId" argument, binds the views and sends dashboard request 140.
 * updateView parses the JSON reply with Gson and hands each part to a populate method, which
 * rebuilds one section or hides its container when the data is empty. A photo picked through
 * ImageSourceDialog, from the gallery or the camera, is decoded, turned upright from its EXIF tag
 * and sent as upload request 39; a successful upload, or any child screen returning RESULT_OK for
 * code 140, fetches the dashboard again. TutorID feeds the request parameters and the file URLs,
 * filePath is attached to every request, and mTutorDashModel holds the last dashboard reply for
 * the time-slot screens.
 */
package com.cyvivik.schooleraglobal.userdashboard.studentdashboard.fragments;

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
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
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
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.FontUtils;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.base.utils.VideoUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.activities.DocsUploadFragment;
import com.cyvivik.schooleraglobal.profile.dialog.ImageSourceDialog;
import com.cyvivik.schooleraglobal.profile.dialog.SubmitListenerSetter;
import com.cyvivik.schooleraglobal.userdashboard.activities.AboutMeActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.AddPortfolioActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.AddTimeSlotActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.AddTutoringLocalityActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditTimeSlotActivity;
import com.cyvivik.schooleraglobal.userdashboard.activities.EditportFolioActivity;
import com.cyvivik.schooleraglobal.userdashboard.models.AddressDetail;
import com.cyvivik.schooleraglobal.userdashboard.models.CityListResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.CourseCategory;
import com.cyvivik.schooleraglobal.userdashboard.models.Grade;
import com.cyvivik.schooleraglobal.userdashboard.models.Portfolio;
import com.cyvivik.schooleraglobal.userdashboard.models.Subject;
import com.cyvivik.schooleraglobal.userdashboard.models.TimeSLot;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorProfileResponseModel;
import com.cyvivik.schooleraglobal.userdashboard.models.TutorProfileResponseModel.PersonalDetail;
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

/**
 * ImageSourceDialog reports the user's choice back through the SubmitListenerSetter callback,
 * setOnSubmitListner.
 */
public class StudentDBTutorProfile extends BaseFragment implements
		SubmitListenerSetter {

	private static final String TAG = "TutorDashboardFragment";
	private ImageView profileImg;
	private LinearLayout ll_add_about_me, ll_portfolio, ll_tution_course, ll_tution_medium, ll_tution_prefrences,
	ll_tution_time_slot, ll_tution_locality;
	private View view1;
	private ImageView imgEducation, expImage;
	private TextView mUserName, mGroup, mGender, mEmail, mQuali, mTxtAboutMe, mExperience;
	private LinearLayout mLocalityInnerLayout, mLangInnerLayout, mPortfolioLayout, mCourseLayout, mTimeSlotLayout;
	/**
	 * Stays null until the first successful 140 reply, yet the time-slot click cases read it.
	 */
	private TutorProfileResponseModel.TutorDashboardDetail mTutorDashModel;

	private Bitmap mOriginalImage;
	/**
	 * Request codes for the picker and the camera, kept apart from 140, which every edit screen
	 * and both fetches use.
	 */
	private final int OPEN_GALLERY = 1, TAKE_PICTURE = 2;
	/**
	 * Set by takePhoto and read back in the TAKE_PICTURE result, so the camera must have written
	 * its image to this file.
	 */
	private File photo;
	/**
	 * filePath holds the last picked or captured image path; hitApiRequest wraps it in a File for
	 * every request, so before any pick the dashboard request carries new File("") under
	 * "profile_image".
	 */
	private String mFileName = "", mImageData = "", filePath = "", TutorID;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Without this the fragment gets no onCreateOptionsMenu call, and the host's menu items
		// would stay visible.
		setHasOptionsMenu(true);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Clearing rather than inflating leaves this screen with no options items at all.
		menu.clear();
	}
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_studentdb_tutor_profile,
				container, false);
		profileImg = (ImageView) view.findViewById(R.id.circleImgMask);
		mGroup = (TextView) view.findViewById(R.id.txvGroup);
		mActivity.setBackButtonVisiblity(true);
		mActivity.setHeaderName("Tutor's Profile");
		mTimeSlotLayout = (LinearLayout) view.findViewById(R.id.layout_time_slots);
		mLocalityInnerLayout = (LinearLayout) view.findViewById(R.id.layout_locality);
		mLangInnerLayout = (LinearLayout) view.findViewById(R.id.layout_lnguage);
		mPortfolioLayout = (LinearLayout) view.findViewById(R.id.layout_portfolio);
		mCourseLayout = (LinearLayout) view.findViewById(R.id.layout_tution_courses);
		// The fragment must be created with an arguments Bundle; if getArguments() returns null,
		// this line throws a NullPointerException before anything is shown.
		TutorID = getArguments().getString("tutorId");

		// updateView fills views that are only bound further down, so this relies on the reply
		// arriving after onCreateView has returned.
		hitApiRequest(140);
		
		mUserName = (TextView) view.findViewById(R.id.txvUserName);
		mGender = (TextView) view.findViewById(R.id.txvGender);
		mEmail = (TextView) view.findViewById(R.id.txvEmail);
		ll_add_about_me = (LinearLayout) view.findViewById(R.id.ll_add_about_me);
		imgEducation=(ImageView)view.findViewById(R.id.imgEducation);

		ll_tution_course = (LinearLayout) view.findViewById(R.id.ll_tution_course);
		ll_tution_time_slot = (LinearLayout) view.findViewById(R.id.ll_tution_time_slot);
		ll_tution_locality = (LinearLayout) view.findViewById(R.id.ll_tution_locality);
		ll_tution_medium = (LinearLayout) view.findViewById(R.id.ll_tution_medium);
		ll_tution_prefrences = (LinearLayout) view.findViewById(R.id.ll_tution_prefrences);
		ll_portfolio = (LinearLayout) view.findViewById(R.id.ll_portfolio);

		view1 = view.findViewById(R.id.view1);
		expImage=(ImageView)view.findViewById(R.id.imgExp);

		mQuali = (TextView) view.findViewById(R.id.txvEducation);
		mQuali.setText("");
		mTxtAboutMe = (TextView) view.findViewById(R.id.txvAboutMe);
		// Builds a standalone TextView whose bracketed word becomes a ClickableSpan;
		// LinkMovementMethod is what lets a span receive taps.
		TextView textView = new TextView(getActivity());
		String str2 = "Some text [clickable]";
		// In "Some text [clickable]" the brackets sit at indexes 10 and 20, so the span runs from
		// 10 to 21 (end exclusive) and covers "[clickable]" including both brackets.
		int ofStart = str2.indexOf("[");
		int ofEnd = str2.indexOf("]");
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(str2, TextView.BufferType.SPANNABLE);
		Spannable spans = (Spannable) textView.getText();
		ClickableSpan clickSpan = new ClickableSpan() {
			@Override
			public void onClick(View widget) {
			}
		};

		mExperience = (TextView) view.findViewById(R.id.txvExp);
		spans.setSpan(clickSpan, ofStart, ofEnd + 1,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Applies the app font to the section headings and the user name; the other text views
		// keep the layout's font.
		FontUtils.applyFont(getActivity(), view.findViewById(R.id.txv_about_me));
		FontUtils.applyFont(getActivity(), view.findViewById(R.id.txv_courses));
		FontUtils.applyFont(getActivity(), view.findViewById(R.id.txv_slots));
		FontUtils.applyFont(getActivity(), view.findViewById(R.id.txv_locality));
		FontUtils.applyFont(getActivity(), view.findViewById(R.id.txv_medium));
		FontUtils.applyFont(getActivity(), view.findViewById(R.id.txv_grp));
		FontUtils.applyFont(getActivity(), view.findViewById(R.id.txv_port));
		FontUtils.applyFont(getActivity(), mUserName);
		return view;
	}

	@Override
	public void onClick(View v) {
		// Every screen launched here uses code 140, so onActivityResult fetches the dashboard
		// again whenever one of them returns RESULT_OK.
		switch (v.getId()) {
			case R.id.circle_edit:
				ImageSourceDialog photoDialogFragment = new ImageSourceDialog();
				// Registering this fragment lets the dialog call setOnSubmitListner with the
				// chosen image source.
				photoDialogFragment.setSubmitListener(this);
				photoDialogFragment.show(getActivity()
						.getSupportFragmentManager(), "");
				break;
			case R.id.imgEditEducation:
				// The documents screen is a fragment, so it takes this screen's place.
				Bundle eduBundle = new Bundle();
				eduBundle.putString("phone_no.", "TUTORPROFILE");
				((CyvivikBaseActivity) getActivity()).replaceFragment(new DocsUploadFragment(), eduBundle, true);
				break;
			case R.id.imgEditAboutMe:
				Intent intent = new Intent(getActivity(), AboutMeActivity.class);
				// The edit icon passes the current text so it can be edited; the layout_aboutme
				// case below starts the same screen with no text.
				intent.putExtra("about_me", mTxtAboutMe.getText().toString());
				startActivityForResult(intent, 140);
				break;
			case R.id.layout_aboutme:

				Intent intentNew = new Intent(getActivity(), AboutMeActivity.class);
				startActivityForResult(intentNew, 140);
				break;
			case R.id.imgEditTimeSlot:
				Intent intentTime = new Intent(getActivity(), EditTimeSlotActivity.class);
				// Passes the slots from the last dashboard reply; this needs a reply to have
				// arrived, since mTutorDashModel is null until then.
				intentTime.putExtra("TimeSlotList", mTutorDashModel.getPreferredTiming());
				startActivityForResult(intentTime, 140);
				break;
			case R.id.layout_add_time_slots:
				Intent intentSlot = new Intent(getActivity(), AddTimeSlotActivity.class);
				intentSlot.putExtra("TimeSlotList", mTutorDashModel.getPreferredTiming());
				startActivityForResult(intentSlot, 140);
				break;
			case R.id.layout_tutoring_locality:
				Intent intentLocal = new Intent(getActivity(), AddTutoringLocalityActivity.class);
				startActivityForResult(intentLocal, 140);
				break;
			case R.id.layout_add_port:
				Intent intentPortfolio = new Intent(getActivity(), AddPortfolioActivity.class);
				startActivityForResult(intentPortfolio, 140);
				break;
		}
	}

	@Override
	protected void refreshFragment(Bundle mBundle) {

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
	public void setOnSubmitListner(int option) {
		// 1 opens the gallery and 2 the camera; any other option does nothing.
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
		Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
		photoPickerIntent.setType("image/*");
		// The reply comes back in the OPEN_GALLERY branch of onActivityResult, with the picked
		// content URI in data.getData().
		startActivityForResult(photoPickerIntent, OPEN_GALLERY);
	}

	private void takePhoto() {
		Intent cameraIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The name is "image" followed by a yyyyMMdd_HHmmss timestamp and ".png", so each capture
		// within a second gets a new file; Locale.US keeps the digits ASCII.
		String fileName = "image";
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.US);
		String currentTimeStamp = sdf.format(new Date());
		fileName = fileName.concat(currentTimeStamp).concat(".png");
		photo = new File(Environment.getExternalStorageDirectory(), fileName);
		// With EXTRA_OUTPUT the camera writes the full image to this file instead of returning a
		// thumbnail in the intent.
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
		startActivityForResult(cameraIntent, TAKE_PICTURE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
			// Only a RESULT_OK return triggers a refetch; a cancelled edit screen leaves the shown
			// data as it is.
			case 140:
				if (resultCode == Activity.RESULT_OK) {
					hitApiRequest(140);
				}
				break;
			case OPEN_GALLERY:
				if (resultCode == Activity.RESULT_OK) {

					try {
						Uri originalImage;
						URI aURI;
						int orientation = 0;

						// filePath is what hitApiRequest uploads, while the decode below uses the
						// path read from the MediaStore DATA column.
						filePath = MediaFileUtils.getRealPath(data.getData(), mActivity);
						originalImage = data.getData();
						String[] filePathColumn = {
								MediaStore.Images.Media.DATA
						};
						Cursor cursor = getActivity().getContentResolver().query(originalImage,
								filePathColumn, null, null, null);
						String picturePath;
						// The finally block closes the cursor even if moveToFirst or getString
						// throws.
						try {
							cursor.moveToFirst();

							int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
							picturePath = cursor.getString(columnIndex);
						} finally {
							cursor.close();
						}
						Log.e("File", "filePath: " + picturePath);
						aURI = new URI("file://" + picturePath.replaceAll(" ", "%20"));

						File file = new File(aURI);
						// The bitmap is decoded within a size bound taken from the device, rather
						// than at full resolution.
						int max = BitmapUtils.getMaxImageSize(getActivity());
						Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file, max);

						ExifInterface exif = new ExifInterface(file.getPath());
						// A missing tag defaults to 1 (normal); mirrored or transposed values
						// match no case and leave the identity matrix.
						orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
						Matrix matrix = new Matrix();
						switch (orientation) {
							case ExifInterface.ORIENTATION_NORMAL:
								break;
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

						// Applying the matrix while copying rotates the pixels, so a 90 or 270
						// degree turn swaps width and height; true enables filtering.
						mOriginalImage = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
						// Must follow the assignment above, because get64BitImage encodes
						// mOriginalImage.
						mImageData = get64BitImage();
						mFileName = file.getName();

						// The upload sends the file at filePath under "profile_image"; the reply
						// returns to updateView with code 39.
						hitApiRequest(39);

					} catch (Exception e) {
						e.printStackTrace();
						MessageUtils.showMessage(mActivity, getString(R.string.some_error_occurred));
					}

				}
				break;
			case TAKE_PICTURE:
				if (resultCode == Activity.RESULT_OK) {
					try {
						// The camera branch repeats the gallery steps, but reads the file that
						// takePhoto named, with no MediaStore query.
						filePath = photo.toString();
						int max = BitmapUtils.getMaxImageSize(getActivity());
						Bitmap bitmap = BitmapUtils.decodeSampledBitmap(photo, max);
						ExifInterface exif = new ExifInterface(photo.getPath());
						int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
						Matrix matrix = new Matrix();
						switch (orientation) {
							case ExifInterface.ORIENTATION_NORMAL:
								break;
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
						mFileName = photo.getName();

						hitApiRequest(39);

					} catch (Exception e) {
						e.printStackTrace();
						MessageUtils.showMessage(mActivity, getString(R.string.some_error_occurred));
					}

				}
				break;
		}
	}

	/**
	 * Requires mOriginalImage to be set; PNG is lossless, so the quality of 100 has no effect, and
	 * Base64.DEFAULT breaks the output into lines.
	 */
	public String get64BitImage() {
		ByteArrayOutputStream op = new ByteArrayOutputStream();
		mOriginalImage.compress(Bitmap.CompressFormat.PNG, 100, op);
		byte[] bytes = op.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	/**
	 * API Implementation
	 */

	private void hitApiRequest(int requestCode) {

		// Offline, only a message is shown: no progress dialog and no request.
		if (!NetworkUtils.isNetworkAvailable(mActivity)) {
			MessageUtils.showMessage(mActivity, getString(R.string.toast_error_network));
		} else {
			String mUrl = "";
			// 39 selects the document-upload URL and 140 the tutor dashboard URL; any other code
			// would leave mUrl empty.
			switch (requestCode) {
				case 39:
					mUrl = "https://portal.example/2_6/registration/uploadDocuments";
					break;
				case 140:
					mUrl = "https://portal.example/2_6/tutor/tutorDashboard";
					break;
			}

			// The file is attached whatever the request code, so a dashboard fetch also carries
			// the last image path.
			Map<String, File> mFileMap = new HashMap<String, File>();
			File file = new File(filePath);
			mFileMap.put("profile_image", file);
			// Shown here and removed at the start of updateView, which must therefore be reached
			// for every request sent.
			mActivity.showProgressDialog();
			// StringResponseListener passes the reply to updateView along with the same
			// requestCode, which is how the two kinds of reply are told apart.
			final MultipartRequest multipartRequest = new MultipartRequest(mUrl,
					new StringResponseListener(mActivity, this,
							requestCode), mFileMap, getParams(requestCode));

			((CyvivikApplication) mActivity.getApplicationContext())
					.getPreferences()
					.addToRequestQueue(multipartRequest,
							mUrl);
		}
	}

	@Override
	public void updateView(String response, boolean isSuccess,
						   int requestCode) {

		try {
			Log.i("Response ---- " + requestCode, response);
			// The dialog is removed before isSuccess is checked, so it closes on failed replies
			// too.
			mActivity.removeProgressDialog();
			if (!isSuccess) {
				MessageUtils.showMessage(mActivity, getString(R.string.some_error_occurred));
			} else {
				switch (requestCode) {
					case 140:
						TutorProfileResponseModel mResponseModel = new Gson()
								.fromJson(response, TutorProfileResponseModel.class);
						// The sections are filled in a fixed order. Missing tution courses or a
						// missing tution address leave their section empty, and any other
						// exception aborts the rest; the catch below only prints the stack trace.
						if (mResponseModel.isStatus()) {
							mTutorDashModel = mResponseModel.getResult_data();
							populatePersonal(mTutorDashModel.getProfile_details());
							populateTutionCourses(mTutorDashModel.getTution_courses() == null ? null
									: mTutorDashModel.getTution_courses().getCourse_category());
							populateTimeSlots(mTutorDashModel.getPreferredTiming());
							if (mTutorDashModel.getProfile_details() != null
									&& mTutorDashModel.getProfile_details().getTution_Adress() != null) {
								populateLocality(mTutorDashModel
										.getProfile_details().getTution_Adress()
										.getLocation());
							}
							populateLanguagePref(mTutorDashModel.getPreferredLanguage());
							populatePortFolio(mTutorDashModel.getUser_portfolio());
						}
						break;
					case 39:
						TutorProfileResponseModel mLoginResModel = new Gson()
								.fromJson(response, TutorProfileResponseModel.class);
						// A successful upload fetches the dashboard again so the new image is
						// shown; a false status changes nothing on screen.
						if (mLoginResModel.isStatus()) {
							hitApiRequest(140);
						}
						break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Rebuilds the course list from scratch, one row per category; a null or empty list hides the
	 * whole course section.
	 */
	private void populateTutionCourses(ArrayList<CourseCategory> mCourseList) {
		mCourseLayout.removeAllViews();
		if (mCourseList != null && mCourseList.size() != 0) {
			int mLength = mCourseList.size();
			for (int i = 0; i < mLength; i++) {
				Grade grade = mCourseList.get(i).getGrade();
				CourseCategory category = mCourseList.get(i);
				String mStr = getCombinegrade(grade);
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_course_view, null);
				TextView txvCourse = (TextView) view
						.findViewById(R.id.txv_course);
				TextView txvRate = (TextView) view.findViewById(R.id.txv_rate);
				txvCourse.setText(mStr);
				// A rate of "500" shows as "Rs 500/- Hourly"; a null rate shows "Rs /- Hourly".
				txvRate.setText("Rs "
						+ (grade.getHourly_rate() == null ? ""
						: grade.getHourly_rate()) + "/- Hourly");

				ImageView txv_cross = (ImageView) view
						.findViewById(R.id.txv_cross);
				// The remove icon is hidden because a student viewing the profile cannot delete
				// courses.
				txv_cross.setVisibility(View.GONE);
				mCourseLayout.addView(view);
			}
		}
		else {
			ll_tution_course.setVisibility(View.GONE);
		}
	}

	/**
	 * A grade "Class 5" with subjects Maths and Science gives "Class 5, Maths, Science"; a null
	 * subject list gives the grade name alone.
	 */
	private String getCombinegrade(Grade grade) {
		String string = grade.getGrade_name();
		ArrayList<Subject> subject = grade.getSubject();
		if (subject != null) {
			for (int i = 0; i < subject.size(); i++) {
				string = string + ", " + subject.get(i).getName();
			}
		}
		return string;
	}

	/**
	 * Lays the languages out three per row; the old rows are cleared only when there is new data,
	 * and an empty list hides the section instead.
	 */
	private void populateLanguagePref(
			ArrayList<CityListResponseModel.City> preferredLanguage) {
		if (preferredLanguage != null && preferredLanguage.size() > 0) {
			mLangInnerLayout.removeAllViews();
			int mLength = preferredLanguage.size();
			// Stepping by 3 makes each row start a new triple: with 5 languages, row one holds 0
			// to 2, and row two holds 3 and 4 with the third slot hidden.
			for (int i = 0; i < mLength; i = i + 3) {
				CityListResponseModel.City lang = preferredLanguage.get(i);
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_lang_pref, null);
				TextView txvLang1 = (TextView) view.findViewById(R.id.txvLang1);
				TextView txvLang2 = (TextView) view.findViewById(R.id.txvLang2);
				TextView txvLang3 = (TextView) view.findViewById(R.id.txvLang3);
				txvLang1.setText(lang.getName());

				// With 4 languages the second row holds only index 3, so both the second and third
				// slots are hidden here.
				if (i + 1 < mLength) {
					CityListResponseModel.City lang2 = preferredLanguage
							.get(i + 1);
					txvLang2.setText(lang2.getName());
				} else {
					txvLang2.setVisibility(View.GONE);
					txvLang3.setVisibility(View.GONE);
				}

				if (i + 2 < mLength) {
					CityListResponseModel.City lang3 = preferredLanguage
							.get(i + 2);
					txvLang3.setText(lang3.getName());
				} else {
					txvLang3.setVisibility(View.GONE);
				}
				mLangInnerLayout.addView(view);
			}
		}
		else {
			ll_tution_medium.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one tile per portfolio entry and picks its picture by file_type: 1 loads the image, 2
	 * shows a document icon, 3 shows a video thumbnail with a play overlay, and any other number
	 * shows an audio icon.
	 */
	private void populatePortFolio(ArrayList<Portfolio> user_portfolio) {
		if (user_portfolio != null && user_portfolio.size() != 0)
		{
			mPortfolioLayout.removeAllViews();
			int mLength = user_portfolio.size();
			for (int i = 0; i < mLength; i++) {
				final Portfolio portfolio = user_portfolio.get(i);
				// file_type must be a numeric string; anything else throws NumberFormatException,
				// which aborts the rest of updateView.
				int portfolioType = Integer.parseInt(portfolio.getFile_type());
				final String fulurlPortfoliourl = getFulurlPortfoliourl(
						portfolio.getFile_path(), portfolioType);
				View portfolioView = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_portfolio, null);
				ImageView imgVideo = (ImageView) portfolioView
						.findViewById(R.id.imgVideo);
				ImageView imgEditPort = (ImageView) portfolioView
						.findViewById(R.id.imgEditPortFolio);
				// Editing is hidden for the student, although the listener below is still
				// attached.
				imgEditPort.setVisibility(View.GONE);
				if (portfolioType == 1) {
					if (!StringUtils.isBlank(fulurlPortfoliourl)) {
						Picasso.with(mActivity).load(fulurlPortfoliourl)
								.error(R.drawable.ic_account_circle_white_48dp)
								.placeholder(
										R.drawable.ic_account_circle_white_48dp)
								.into(imgVideo);
					}
				} else if (portfolioType == 2) {
					imgVideo.setImageResource(R.drawable.def_doc);
				} else if (portfolioType == 3) {
					portfolioView.findViewById(R.id.imgPlayVideoThumbnail)
							.setVisibility(View.VISIBLE);

					String videoThumb = VideoUtils
							.getThumbnailUrl(portfolio.getFile_path());
					if (!StringUtils.isBlank(videoThumb)) {
						Picasso.with(mActivity).load(videoThumb)
								.error(R.drawable.ic_account_circle_white_48dp)
								.placeholder(R.drawable.def_video)
								.into(imgVideo);
					}

				} else {
					imgVideo.setImageResource(R.drawable.def_audio);
				}
				String img_desc = portfolio.getDescription() == null ? ""
						: portfolio.getDescription();
				TextView txvImgDesc = (TextView) portfolioView
						.findViewById(R.id.tevImgDesription);
				txvImgDesc.setText(img_desc);
				// Opens the edit screen with code 140, so a RESULT_OK return fetches the dashboard
				// again.
				imgEditPort.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intentPort = new Intent(getActivity(),
								EditportFolioActivity.class);
						intentPort.putExtra("Portfolio", portfolio);
						startActivityForResult(intentPort, 140);
					}
				});
				// Touching the tile asks the system to view the resolved URL; returning false
				// leaves the event unconsumed.
				portfolioView.findViewById(R.id.iproffeeds_relative_video)
						.setOnTouchListener(new OnTouchListener() {

							@Override
							public boolean onTouch(View arg0, MotionEvent arg1) {

								Intent intent2 = new Intent(Intent.ACTION_VIEW,
										Uri.parse(fulurlPortfoliourl));
								startActivity(intent2);
								return false;
							}
						});
				mPortfolioLayout.addView(portfolioView);
			}
		}
		else {
			ll_portfolio.setVisibility(View.GONE);
		}
	}

	// Video entries (type 3) keep their path as given
	private String getFulurlPortfoliourl(String filePath, int fileType) {
		// For other types the path becomes the userFiles base followed by TutorID, "/portfolios/"
		// and the path, e.g. 42/portfolios/a.jpg; a blank path gives "".
		String url = filePath;
		if (fileType != 3) {
			if (StringUtils.isBlank(filePath)) {
				url = "";
			} else {
				url = "https://portal.example/2_6/userFiles/" + TutorID
						+ "/portfolios/" + filePath;
			}
		}
		return url;
	}
	/**
	 * Reuses the course row layout and hides its rate and remove icon, so each row shows only an
	 * address.
	 */
	private void populateLocality(ArrayList<AddressDetail> mAddressLst) {
		if (mAddressLst != null && mAddressLst.size() > 0) {
			mLocalityInnerLayout.removeAllViews();
			int mLength = mAddressLst.size();
			for (int i = 0; i < mLength; i++) {
				AddressDetail addressDetail = mAddressLst.get(i);
				View view = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_course_view, null);
				TextView txvCourse = (TextView) view
						.findViewById(R.id.txv_course);
				TextView txvRate = (TextView) view.findViewById(R.id.txv_rate);
				txvRate.setVisibility(View.GONE);
				ImageView txv_cross = (ImageView) view
						.findViewById(R.id.txv_cross);
				txv_cross.setVisibility(View.GONE);
				txvCourse.setText(addressDetail.getAddress());
				mLocalityInnerLayout.addView(view);

			}
		}
		else {
			ll_tution_locality.setVisibility(View.GONE);
		}
	}
	/**
	 * Each slot shows its name, or "" when the name is null, and "Available" or "Not Available"
	 * from its flag.
	 */
	private void populateTimeSlots(ArrayList<TimeSLot> preferredTiming) {

		if (preferredTiming != null && preferredTiming.size() != 0)
		{
			mTimeSlotLayout.removeAllViews();
			int mLength = preferredTiming.size();
			for (int i = 0; i < mLength; i++) {
				TimeSLot timeSLot = preferredTiming.get(i);
				View timeSlotView = getActivity().getLayoutInflater().inflate(
						R.layout.list_item_time_slot, null);
				TextView txvTimeSlot = (TextView) timeSlotView
						.findViewById(R.id.txvTimeSlot);
				TextView txvStatus = (TextView) timeSlotView
						.findViewById(R.id.txvStatus);
				txvTimeSlot.setText(timeSLot.getName() == null ? ""
						: timeSLot.getName());
				if (timeSLot.isIs_available()) {
					txvStatus.setText("Available");
				} else {
					txvStatus.setText("Not Available");
				}
				mTimeSlotLayout.addView(timeSlotView);
			}
		}
		else {
			ll_tution_time_slot.setVisibility(View.GONE);
		}
	}

	private void populatePersonal(PersonalDetail details) {

		if (details != null) {
			// A null details object skips this whole method, leaving the header as it was.
			mUserName.setText(details.getFirst_name());
			mGroup.setText(details.getClass_type_name());
			mGender.setText(details.getGender());
			// "1" shows Male and any other value shows Female; a null gender throws here, so
			// updateView stops before the later sections are filled.
			if(details.getGender().equalsIgnoreCase("1"))
			{
				mGender.setText("Male");
			}else
			{
				mGender.setText("Female");
			}
			mEmail.setText(details.getEmail());
			String profile_photo = details.getProfile_photo();
			String fulurl = getFulurl(profile_photo);
			// Picasso is called only when the URL is non-blank, so a tutor with no photo keeps the
			// image the layout declares.
			if (!StringUtils.isBlank(fulurl)) {
				Picasso.with(mActivity).load(fulurl)
						.error(R.drawable.ic_account_circle_white_48dp)
						.placeholder(R.drawable.ic_account_circle_white_48dp)
						.transform(new CircleTransformation())
						.into(profileImg);
			}
			String mobileno = details.getMobile_no();
			if (!StringUtils.isBlank(mobileno)) {
			}
			String education = details.getHighest_education_id();
			// Education is shown only when the education id is present; the text comes from a
			// separate field, user_education.
			if (!StringUtils.isBlank(education)) {
				mQuali.setText(details.getUser_education());

			} else {
				view1.setVisibility(View.GONE);
				imgEducation.setVisibility(View.GONE);
			}

			String aboutus = details.getAbout_us();
			if (!StringUtils.isBlank(aboutus)) {
				mTxtAboutMe.setText(details.getAbout_us());
			} else {
				ll_add_about_me.setVisibility(View.GONE);
			}

			String strExp = details.getTeaching_experience();
			// A blank value or "0" hides the experience line and its icon; "3" shows "Experience",
			// a line break, then "3 years".
			if (!StringUtils.isBlank(strExp)&&!details.getTeaching_experience().equalsIgnoreCase("0")) {
				mExperience.setText("Experience\n" + details.getTeaching_experience() +" years");
			} else {
				mExperience.setVisibility(View.GONE);
				expImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * A blank photo name gives "", which populatePersonal uses to skip loading; otherwise the file
	 * is looked up under the tutor's folder in userFiles.
	 */
	private String getFulurl(String profile_photo) {
		String url = "";
		if (StringUtils.isBlank(profile_photo)) {
			url = "";
		} else {
			url = "https://portal.example/2_6/userFiles/" + TutorID
					+ "/" + profile_photo;
		}
		return url;
	}

	/**
	 * Both request codes get the same parameters: the base set, JSON output, the session token,
	 * the signed-in user as studentId, and the viewed tutor as userId.
	 */
	private Map<String, String> getParams(int requestCode) {
		Map<String, String> mParam = getBaseParams();
		mParam.put("result", "json");
		mParam.put("token", UserPrefs.getToken(getActivity()));
		mParam.put("studentId", UserPrefs.getUserId(getActivity()));
		mParam.put("userId", TutorID);
		mParam.put("token", UserPrefs.getToken(getActivity()));
		Log.i("Request ---- " + requestCode, mParam.toString());
		return mParam;
	}

}
