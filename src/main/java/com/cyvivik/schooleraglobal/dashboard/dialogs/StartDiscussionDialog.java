/*
 * Runs a titleless dialog whose arguments pick its mode, then gathers text fields and an optional
 * attachment and posts them. The attach and photo buttons ask the host activity to open a file
 * chooser or the camera, handing it filePickerCallback, which routes the result into
 * onActivityResultDelegate. That method sets the shared mPickedFile and mPostMode, which getParams
 * and hitApiRequest later read to build the multipart request. The network reply arrives in
 * updateView through StringResponseListener under the same request type 28. On success it
 * dismisses the dialog and notifies the listener given to setListener, so that must be called
 * before the post completes.
 */
package com.cyvivik.schooleraglobal.dashboard.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.MultipartRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.BitmapUtils;
import com.cyvivik.base.utils.MediaFileUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.base.utils.StorageUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DialogClickListener;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.dashboard.activities.DiscussionActivity;
import com.cyvivik.schooleraglobal.dashboard.activities.DiscussionDetailActivity;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.MainActivity;
import com.cyvivik.schooleraglobal.dashboard.constants.DashboardConstants;
import com.cyvivik.schooleraglobal.dashboard.util.DashboardUtils;
import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;
import com.ralbedor.iprofapp.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Dialog that starts a discussion when the post id is "-1", or otherwise comments on that post. A
 * picked file or camera photo can be attached, and the post is sent as a multipart request. The
 * host activity is a DiscussionActivity, a DiscussionDetailActivity or MainActivity, in every case
 * an CyvivikBaseActivity.
 */
public class StartDiscussionDialog extends DialogFragment implements
		OnClickListener, UpdateViewListener {

	/**
	 * Extension of the last picked file, used only to check the format and whether it is an image.
	 */
	private String mFileExtension;
	private EditText edtAssetName;
	private EditText edtDescription, edtLink;
	private String mCourseId;
	private TextView txvFileName;
	/**
	 * Camera target file, named in onCreateView before the camera starts so the camera result
	 * branch can read back the same file.
	 */
	private File photo;
	/**
	 * onCreateView replaces both defaults with the argument values; "-1" is the sentinel for "no
	 * post" and "no batch".
	 */
	private String mPostId = "-1", mBatchId = "-1";

	/**
	 * Records where the attachment came from; getParams maps PHOTO_CAPTURE to the photo type and
	 * every other mode to the file type.
	 */
	enum POST_MODE {
		NONE, ATTACH_FILE, PHOTO_CAPTURE
	}

	/**
	 * Only consulted when mPickedFile is non-null, so this starting value matters only once a file
	 * is attached.
	 */
	private POST_MODE mPostMode = POST_MODE.ATTACH_FILE;

	/**
	 * Set through setListener; updateView calls it with 1 and null after a successful post.
	 */
	private DialogClickListener onClickListener;
	/**
	 * File sent as the multipart body; null means no attachment. A picked image is replaced here
	 * by its re-encoded copy.
	 */
	private File mPickedFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Theme 0 keeps the default theme and only drops the title bar.
		setStyle(STYLE_NO_TITLE, 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_start_discussion,
				container, false);

		// A transparent window background leaves only the inflated layout visible as the dialog's
		// surface.
		getDialog().getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		try {
			view.findViewById(R.id.txvAttach).setOnClickListener(this);
			view.findViewById(R.id.txvPhoto).setOnClickListener(this);
			view.findViewById(R.id.txvSubmit).setOnClickListener(this);
			view.findViewById(R.id.closeImg).setOnClickListener(this);

			// courseId goes into the request parameters and the analytics event; it stays null
			// when there are no arguments.
			if (getArguments() != null)
				mCourseId = getArguments().getString("courseId");

			txvFileName = (TextView) view.findViewById(R.id.txvFileName);
			edtAssetName = (EditText) view.findViewById(R.id.edtAssetName);
			edtDescription = (EditText) view.findViewById(R.id.edtDescription);
			edtLink = (EditText) view.findViewById(R.id.edtLink);

			TextView txvSubmit = (TextView) view.findViewById(R.id.txvSubmit);
			mPostId = getArguments().getString(
					DashboardConstants.EXTRA_POST_ID);
			mBatchId = getArguments().getString(
					DashboardConstants.EXTRA_BATCH_ID);
			String heading;
			// New discussion: the title field is shown and the text field is labelled as a
			// description.
			if (mPostId.equals("-1")) {
				edtAssetName.setVisibility(View.VISIBLE);
				edtDescription.setHint("Description");
				heading = "Start Discussion";
			} else {
				heading = "POST A COMMENT";
				edtAssetName.setVisibility(View.GONE);
				edtDescription.setHint("Comment");

				// Comment mode sets margins of 15dp on the left, top and right and 0 at the
				// bottom; applyDimension turns dp into pixels, so 15dp at density 2.0 becomes
				// 30px.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				Resources r = getResources();
				int dp15 = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
				int dp0 = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());
				params.setMargins(dp15, dp15, dp15, dp0);
				edtDescription.setLayoutParams(params);
				txvSubmit.setText("SUBMIT");
			}

			TextView txvHeader = (TextView) view.findViewById(R.id.txvHeader);
			txvHeader.setText(heading);

			// Name follows "image" plus current millis plus ".jpeg". It falls back to the external
			// storage root when the directory lookup returns null.
			File videoDirectory = DashboardUtils.getDirectory(2);
			if (videoDirectory != null)
				photo = new File(videoDirectory, "image"
						+ System.currentTimeMillis() + ".jpeg");
			else
				photo = new File(Environment.getExternalStorageDirectory(),
						"image" + System.currentTimeMillis() + ".jpeg");
		} catch (Exception e) {
			// Any failure above is only printed, so the view is still returned with whatever was
			// wired before the error.
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Returns the CourseData parcelable stored in the arguments under the class's simple name.
	 */
	private CourseData getCourseDataFromBundle() {
		return getArguments().getParcelable(CourseData.class.getSimpleName());
	}

	/**
	 * Passed to the host activity so that picker and camera results come back to this dialog
	 * rather than only to the activity.
	 */
	private final FilePickerCallback filePickerCallback = new FilePickerCallback() {
		@Override
		public void onFilePicker(int requestCode, int resultCode, Intent intent) {
			onActivityResultDelegate(requestCode, resultCode, intent);
		}
	};

	@Override
	public void onClick(View v) {
		try {
			FragmentActivity context = getActivity();
			switch (v.getId()) {
			case R.id.closeImg:
				dismiss();
				break;
			case R.id.txvAttach:
				// The dialog is shown by DiscussionActivity, DiscussionDetailActivity or
				// MainActivity. The callback routes the result back into onActivityResultDelegate.
				if (context instanceof DiscussionActivity)
					((DiscussionActivity) context).showFileChooser(filePickerCallback);
				else if (context instanceof DiscussionDetailActivity)
					((DiscussionDetailActivity) context).showFileChooser(filePickerCallback);
				else
					((MainActivity) context).showFileChooserForDialog(filePickerCallback);
				break;
			case R.id.txvPhoto:
				// The host's camera is given the same photo file the camera result branch later
				// decodes.
				if (context instanceof DiscussionActivity)
					((DiscussionActivity) context).startCamera(filePickerCallback, photo);
				else if (context instanceof DiscussionDetailActivity)
					((DiscussionDetailActivity) context).startCamera(filePickerCallback, photo);
				else
					((MainActivity) context).startCamera(filePickerCallback, photo);
				break;
			case R.id.txvSubmit:
				// An empty message means the fields passed; otherwise the message is shown and
				// nothing is sent.
				String msg = validateFields();
				if (!msg.equals(""))
					MessageUtils.showMessage(getActivity(), msg);
				else {
					StatsUtils.sendCourseEvent("startdiscussion_start_clicked",
							mCourseId);
					// Request type 28 is the create-post call; hitApiRequest, getParams and
					// updateView each switch on this same number.
					hitApiRequest(28);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the description is required, and whitespace-only text counts as empty because of trim.
	 * The error wording depends on whether this is a new discussion or a comment.
	 */
	private String validateFields() {
		String msg = "";
		if (edtDescription.getText().toString().trim().equals(""))
			msg = mPostId.equals("-1") ? "Description is required field"
					: "Please add a comment!";
		return msg;
	}

	/**
	 * Without a network it only shows a message. Otherwise it shows the progress dialog and builds
	 * a multipart request from mPickedFile (possibly null) and getParams. It then queues the
	 * request through the application's preferences object, tagged with the URL. The reply reaches
	 * updateView with the same requestType.
	 */
	private void hitApiRequest(int requestType) {
		if (!NetworkUtils.isNetworkAvailable(getActivity()))
			MessageUtils.showMessage(getActivity(),
					getString(R.string.toast_error_network));
		else {
			String url = "";
			switch (requestType) {
			case 28:
				url = "https://api.discussions.example/app/webroot/v10/UserPosts/createPost";
				break;
			}
			((CyvivikBaseActivity) getActivity()).showProgressDialog();
			MultipartRequest mMultiPartRequest = new MultipartRequest(url,
					new StringResponseListener(getActivity(), this, requestType),
					mPickedFile, getParams(requestType));
			((CyvivikApplication) getActivity().getApplicationContext())
					.getPreferences().addToRequestQueue(mMultiPartRequest, url);
		}
	}

	@Override
	public void updateView(String response, boolean status, int requestTypes) {
		try {
			((CyvivikBaseActivity) getActivity()).removeProgressDialog();
			if (!status)
				MessageUtils.showMessage(getActivity(),
						getActivity().getString(R.string.some_error_occurred));
			else
				switch (requestTypes) {
				case 28:
					BaseResponse base = new Gson().fromJson(response,
							BaseResponse.class);
					MessageUtils.showMessage(getActivity(), base.getMessage());
					if (base.isStatus()) {
						dismiss();
						onClickListener.onDialogClickEvent(1, null);
					}
					break;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts from DashboardUtils' base parameters plus the user id and token. Type 28 then adds
	 * the post fields. batchId is added only when not "-1", link only when non-blank, and parentId
	 * only in comment mode. postName is always sent, even when its field is hidden in comment
	 * mode.
	 */
	private HashMap<String, String> getParams(int requestTypes) {
		HashMap<String, String> params = DashboardUtils.getBaseParams();
		params.put("userId",
				UserPrefs.getUserId(getActivity()));
		params.put("token", UserPrefs
				.getToken(getActivity()));

		switch (requestTypes) {
		case 28:
			params.put("DataFrom",
					DashboardConstants.PACKAGE_TYPE_TDL);
			params.put("courseId", mCourseId);
			if (!mBatchId.equals("-1"))
				params.put("batchId", "" + mBatchId);
			if (mPickedFile != null) {
				// For example, mPostMode PHOTO_CAPTURE gives "2", while ATTACH_FILE or NONE give
				// "1".
				String attachType = ""
						+ (mPostMode == POST_MODE.PHOTO_CAPTURE ? DashboardConstants.POST_ATTACH_PHOTO
								: DashboardConstants.POST_ATTACH_FILE);
				params.put("attachment", "");
				params.put("attachType",
						attachType);
			}
			params.put("postName", edtAssetName
					.getText().toString().trim());
			params.put("postDescription",
					edtDescription.getText().toString().trim());
			if (!edtLink.getText().toString().trim().equals(""))
				params.put("link", edtLink
						.getText().toString().trim());
			if (!mPostId.equals("-1"))
				params.put("parentId", mPostId);

			break;
		}
		// keep the auth token out of the log
		HashMap<String, String> loggedParams = new HashMap<String, String>(params);
		loggedParams.remove("token");
		Log.i("Request ---- " + requestTypes,
				loggedParams.toString());
		return params;
	}

	/**
	 * A cancelled result is only logged, so any earlier attachment is kept. The file branch acts
	 * only on RESULT_OK, while the camera branch runs for any other non-cancel result code.
	 */
	public void onActivityResultDelegate(int requestCode, int resultCode,
			final Intent data) {
		try {
			Log.i("inside", "onActivityResult");

			if (resultCode == Activity.RESULT_CANCELED) {
				Log.i("RESULT_CANCELED:", "No application available");
			} else if (requestCode == DashboardConstants.REQUEST_CODE_FILE_MANAGER) {
				if (resultCode == Activity.RESULT_OK) {
					String path = MediaFileUtils.getRealPath(data.getData(),
							getActivity());
					mFileExtension = MediaFileUtils.getExtension(path);
					mPickedFile = new File(path);

					// 15 * 1024 * 1024 is 15,728,640 bytes; anything larger clears the attachment
					// and sets the mode to NONE.
					if (mPickedFile.length() > 15 * 1024 * 1024) {
						MessageUtils.showMessage(getActivity(),
								"File size must be less than 15 mb");
						mPickedFile = null;
						txvFileName.setText(getActivity().getString(
								R.string.no_file_attached));
						mPostMode = POST_MODE.NONE;
					} else {
						if (MediaFileUtils.isSupportedExtension(mFileExtension)) {

							if (MediaFileUtils.isImageExtension(mFileExtension)) {
								try {
									// Supported images are decoded downsampled to BitmapUtils'
									// maximum size and written as PNG bytes to the cache directory
									// under the picked file's name. That copy then becomes the
									// attachment. If writing fails, the original file stays
									// attached.
									int readImageSizeMax = BitmapUtils.getMaxImageSize(getActivity());
									Bitmap bitmap = BitmapUtils.decodeSampledBitmap(mPickedFile,
													readImageSizeMax);
									File compFile = new File(getActivity()
											.getCacheDir(), mPickedFile
											.getName());
									compFile.createNewFile();
									ByteArrayOutputStream bos = new ByteArrayOutputStream();
									bitmap.compress(Bitmap.CompressFormat.PNG,
											0 /*ignored for PNG*/, bos);
									byte[] bitmapdata = bos.toByteArray();
									FileOutputStream fos = new FileOutputStream(
											compFile);
									try {
										fos.write(bitmapdata);
									} finally {
										fos.close();
									}
									mPickedFile = compFile;
								} catch (IOException e) {
									e.printStackTrace();
								}
							}

							txvFileName.setText(mPickedFile.getName());
							mPostMode = POST_MODE.ATTACH_FILE;
						} else {
							mPickedFile = null;
							txvFileName.setText(getActivity().getString(
									R.string.no_file_attached));
							mPostMode = POST_MODE.NONE;
							Toast.makeText(getActivity(),
									"Invalid format file selected!",
									Toast.LENGTH_SHORT).show();
						}
					}
				}

			} else if (requestCode == DashboardConstants.REQUEST_CODE_CAMERA) {
				// The bitmap is decoded first, then the EXIF orientation is read from the same
				// photo file.
				try {
					txvFileName.setText(photo.getName());
					int readImageSizeMax = BitmapUtils.getMaxImageSize(getActivity());
					Bitmap bitmap = BitmapUtils.decodeSampledBitmap(photo,
							readImageSizeMax);
					ExifInterface exif = new ExifInterface(photo.getPath());

					// EXIF orientation defaults to 1 (normal) when the tag is missing; 6, 3 and 8
					// are undone by rotating 90, 180 and 270 degrees.
					int orientation = exif.getAttributeInt(
							ExifInterface.TAG_ORIENTATION, 1);
					Log.e("Capture image", "oreination" + orientation);

					Matrix matrix = new Matrix();
					switch (orientation) {
					case 6:
						matrix.postRotate(90);
						break;
					case 3:
						matrix.postRotate(180);
						break;
					case 8:
						matrix.postRotate(270);
						break;
					default:
						break;
					}

					// With the identity matrix from the default case, this only copies the bitmap;
					// the filter flag smooths rotated pixels.
					Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					// The rotated image is saved under a millisecond name, and its returned path
					// becomes the attachment with mode PHOTO_CAPTURE.
					String imagePath = StorageUtils.saveBitmap(getActivity(),
							rotatedBitmap, "" + System.currentTimeMillis());
					mPickedFile = new File(imagePath);
					mPostMode = POST_MODE.PHOTO_CAPTURE;

				} catch (Exception e) {
					// A failure here only resets the label and leaves mPickedFile and mPostMode as
					// they were before.
					e.printStackTrace();
					txvFileName.setText("No File Attached");
					Toast.makeText(getActivity(), "Some error occurred",
							Toast.LENGTH_LONG).show();
				}

			}
		} catch (Exception e) {
			// Any other failure clears the attachment. The null checks cover a view or activity
			// that is already gone.
			Log.e("Error", "StartDiscussionDialog.onActivityResultDelegate()", e);
			mPickedFile = null;
			mPostMode = POST_MODE.NONE;
			if (txvFileName != null)
				txvFileName.setText("No File Attached");
			if (getActivity() != null)
				Toast.makeText(getActivity(), "Some error occurred",
						Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * updateView calls this listener on a successful post without checking for null, so it must be
	 * set before the dialog sends.
	 */
	public void setListener(DialogClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}
