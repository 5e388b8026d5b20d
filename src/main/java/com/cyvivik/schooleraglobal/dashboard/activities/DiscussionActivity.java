/*
 * Lists the discussions of a course, fetching them from the server when online and falling back to
 * a saved copy otherwise. Course name and id come from the intent extras first, then from the
 * course selected in UserSession; the batch id comes from "extra_batch_id" with "-1" meaning none.
 * Event 47 is the live fetch, whose successful response is saved, and event 193 is the saved copy;
 * updateView handles both. Starting a discussion opens StartDiscussionDialog, whose click
 * refetches the list. File manager and camera results are passed to the FilePickerCallback stored
 * by showFileChooser or startCamera.
 */
package com.cyvivik.schooleraglobal.dashboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.NavigationUtils;
import com.cyvivik.base.utils.NetworkUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.fragments.DialogClickListener;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.CourseData;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataLoadTask;
import com.cyvivik.schooleraglobal.batch.fragments.CourseDataSaveTask;
import com.cyvivik.schooleraglobal.course.fragments.UserRoles;
import com.cyvivik.schooleraglobal.dashboard.adapters.DiscussionListAdapter;
import com.cyvivik.schooleraglobal.dashboard.dialogs.StartDiscussionDialog;
import com.cyvivik.schooleraglobal.dashboard.fragments.DiscussionDetailFragment;
import com.cyvivik.schooleraglobal.dashboard.models.DiscussionResponseModel;
import com.cyvivik.schooleraglobal.dashboard.models.DiscussionResponseModel.DiscussionModel;
import com.cyvivik.schooleraglobal.dashboard.constants.DashboardConstants;
import com.cyvivik.schooleraglobal.dashboard.util.DashboardUtils;
import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Activity class for showing list of all discussions.
 */
public class DiscussionActivity extends CyvivikBaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Intent extra; when true, onCreate shows DiscussionDetailFragment with all the intent extras
	 * and skips the whole list setup.
	 */
	public static final String LAUNCH_DISCUSSION_DETAIL = "launch_discussion_detail";
    private static final int SHOWCASE_ID = 24;

    private DiscussionListAdapter adapter;
    private ArrayList<DiscussionModel> mDiscussionList;
    /**
     * Set from the "extra_is_start_discussion" extra; once the first successful fetch arrives it
     * opens the start dialog and is cleared.
     */
    private boolean mIsInitiateDiscussionRequired;
    private TextView mTvEmpty;
    /**
     * "-1" means no batch; getParams then leaves batchId out of the request.
     */
    private String mBatchId = "-1";
    private CourseData mCourse;
    private String mCourseName = null;
    private String mCourseId;
    /**
     * The intent extras, returned by getArguments so the lookups read like those in a fragment.
     */
    Bundle mBundle;
 

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		if (getIntent().getBooleanExtra(LAUNCH_DISCUSSION_DETAIL, false)) {
			replaceFragment(new DiscussionDetailFragment(), getIntent().getExtras(), false);
		} else {
			setContentView(R.layout.activity_discussion);
            // The extras must be stored before initializeViews, because the course name, course id
            // and batch id lookups all read mBundle through getArguments.
            setNewDiscussionBool();
            setDataInBundleFromIntent();
            initializeViews();
		}
    }

    private void setDataInBundleFromIntent() {
        mBundle = getIntent().getExtras();
    }

    private void setNewDiscussionBool() {
        if(getIntent().getBooleanExtra("extra_is_start_discussion", false))
            mIsInitiateDiscussionRequired = true;
    }

    @Override
    protected DrawerConfig getConfig() {
        return new DrawerConfig(DRAWER_MODE.ONLINE, this.getResources().getColor(R.color.ColorPrimary), false, false, true, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void initializeViews() {
        setActionBarColor(getResources().getColor(R.color.ColorPrimary));
        mTvEmpty = (TextView)findViewById(R.id.txvNoDiscussion);
        TextView txvCourseName = (TextView)findViewById(R.id.txv_course_name);
        ImageView imgvGroup = (ImageView)findViewById(R.id.imgv_group);
        mCourse = UserSession.getInstance().getSelectedCourse();
        updateCourseName(false);
        // With a name, it is shown as HTML under a "Discussion on" heading; without one, both the
        // name and the group icon are hidden.
        if (mCourseName != null)
            txvCourseName.setText(Html.fromHtml("Discussion on  <br/> <b> <font size=22> "+mCourseName+"</b> </font>"));
        else{
            txvCourseName.setVisibility(View.GONE);
            imgvGroup.setVisibility(View.GONE);
        }

        ListView allGroupsList = (ListView)findViewById(R.id.lst_discussion);
        adapter = new DiscussionListAdapter(this, allGroupsList);
        allGroupsList.setAdapter(adapter);
        allGroupsList.setEmptyView(mTvEmpty);
        allGroupsList.setOnItemClickListener(this);

        // Batch and course ids must be resolved before the request, because getParams puts both
        // into it.
        mBatchId = getBatchId(getArguments());
        updateCourseId(false);
        hitApiRequest(47);
        findViewById(R.id.txvStartDiscussion).setOnClickListener(this);
        // With no course id, the start-discussion action is hidden and hitApiRequest has already
        // shown the create or join message.
        if(mCourseId == null)
            findViewById(R.id.txvStartDiscussion).setVisibility(View.GONE);
    }

    private Bundle getArguments(){
        return mBundle;
    }

    /**
     * With false, the "courseName" extra wins and the session course is the fallback; with true,
     * only the session course is used. Example: no extras and a selected course gives that
     * course's name, while neither leaves mCourseName null.
     */
    private void updateCourseName(boolean isFromCourseData) {
        if (!isFromCourseData) {
            if (getArguments() != null && getArguments().getString("courseName") != null)
                mCourseName = getArguments().getString("courseName");
            else if (UserSession.getInstance().getSelectedCourse() != null) {
                mCourseName = UserSession.getInstance().getSelectedCourse().getCourse_name();
            }
        } else {
            if (UserSession.getInstance().getSelectedCourse() != null)
                mCourseName = UserSession.getInstance().getSelectedCourse().getCourse_name();
        }
    }

    /**
     * Example: a null bundle gives "-1", a bundle without "extra_batch_id" gives "-1", and one
     * holding "12" gives "12".
     */
    private String getBatchId(Bundle arguments) {
        return (arguments==null)? "-1":
                (arguments.getString("extra_batch_id") == null) ? "-1" : arguments.getString("extra_batch_id");
    }

    /**
     * Same lookup order as updateCourseName, for the course id.
     */
    private void updateCourseId(boolean isFromUserSession) {
        if (!isFromUserSession) {
            if (getArguments() != null && getArguments().getString("courseId") != null)
                mCourseId = getArguments().getString("courseId");
            else if (UserSession.getInstance().getSelectedCourse() != null) {
            	mCourseId = UserSession.getInstance().getSelectedCourse().getCourse_id();
            }
        } else {
            if (UserSession.getInstance().getSelectedCourse() != null)
            	mCourseId = UserSession.getInstance().getSelectedCourse().getCourse_id();
        }
    }

    final void hitApiRequest(int requestEventId) {
        // The live fetch needs both a network connection and online mode; any other case goes to
        // the saved copy below.
        if(NetworkUtils.isNetworkAvailable(this) && OfflineModeUtils.isOnlineMode(this)) {
			if(mCourseId==null) {
				// Without a course id nothing is requested; the message depends on the user's
				// role.
				if(UserRoles.isTeacher()) {
					MessageUtils.showMessage(this, " Please create a course first.");
					mTvEmpty.setText("Please create a course first.");
				}else {
					MessageUtils.showMessage(this, " Please join a course first.");
					mTvEmpty.setText("Please join a course first.");
				}
			}else {
				String url = "";
				// Only event 47 has a URL; any other id leaves it empty.
				switch (requestEventId) {
					case 47:
						url = "https://api.learning.example/app/webroot/v10/UserPosts/viewPosts";
						break;
				}
				showProgressDialog();
				// The listener carries requestEventId, which updateView switches on when the
				// result comes back.
				final ParamStringRequest request = ParamStringRequest.newPostRequest(url,
						new StringResponseListener(this, this, requestEventId) {
						}, getParams(requestEventId));
				CyvivikApplication cyvivikApplication = ((CyvivikApplication) getApplicationContext());
				// The request is queued with its URL as the tag.
				cyvivikApplication.getPreferences().addToRequestQueue(request, url);
			}
		} else {
			// The network toast is shown only in online mode; in offline mode the saved copy loads
			// with no warning.
			if(OfflineModeUtils.isOnlineMode(this))
				MessageUtils.showMessage(this, getString(R.string.toast_error_network));
			// offline: load the discussion list saved by the last successful request
			new CourseDataLoadTask("",new StringResponseListener(this,this,193),getParams(requestEventId),this).execute(193);
			mTvEmpty.setText("Device is out of network coverage! Please check internet connection ");
		}
	}

    /**
     * Builds the base parameters plus userId and token; DataFrom is added only when the selected
     * course can be read, as any exception is swallowed. For event 47 it adds courseId and, unless
     * the batch is "-1", batchId. Example: course "7" and batch "-1" produce courseId=7 with no
     * batchId key.
     */
    private Map<String, String> getParams(int requestEventId) {
        Map<String, String> params = DashboardUtils.getBaseParams();
        params.put("userId", UserPrefs.getUserId(this));
        params.put("token",UserPrefs.getToken(DiscussionActivity.this));
        try {
            params.put("DataFrom", UserSession.getInstance().getSelectedCourse().getDataFrom());
        }catch (Exception e){
        }
        switch (requestEventId) {
            case 47:
            	params.put("courseId", mCourseId);
            	if(!mBatchId.equals("-1"))
            		params.put("batchId", ""+mBatchId);
                break;
        }
		// Logs only the parameter names, not their values.
		Log.i("Request ---- "+requestEventId, params.keySet().toString());
        return params;
    }

    @Override
    public void updateView(String response, boolean isSuccess, int requestEventId) {
        // Any exception while handling the response is printed and swallowed, so a bad payload
        // leaves the list as it was.
        try {
            removeProgressDialog();
            // On failure the adapter is emptied; mTvEmpty is the list's empty view, so its text
            // then shows.
            if (!isSuccess) {
                if(adapter != null) {
                    adapter.clear();
                    adapter.notifyDataSetChanged();
                }
            } else {
                // Cleared here so an earlier message does not linger; a false status sets a new
                // one below.
                mTvEmpty.setText("");
                switch (requestEventId) {
                    case 193:
                        // Event 193 is the saved copy loaded offline; it is shown without being
                        // saved again.
                        DiscussionResponseModel loginReferenceModel = new Gson().fromJson(response, DiscussionResponseModel.class);
                        refreshView(loginReferenceModel);
                        break;
                    case 47:
                        final DiscussionResponseModel loginResponseModel = new Gson().fromJson(response, DiscussionResponseModel.class);
                        // Only a true status saves the raw response for offline use, tagged as
                        // event 193 and keyed by the same event-47 parameters used to load it.
                        if (loginResponseModel.isStatus()) {
                            mDiscussionList = loginResponseModel.getResult_data().getUserPost();
							new CourseDataSaveTask(response,getParams(47),this).execute(193);
                        }else {
                            mDiscussionList = new ArrayList<DiscussionModel>();
                            adapter.clear();
                            adapter.notifyDataSetChanged();
                            mTvEmpty.setText(loginResponseModel.getMessage());
                        }
                        // mDiscussionList is replaced on a true status and emptied on a false one.
                        // setData always runs with whatever it holds, which is null before the first response.
                        adapter.setData(mDiscussionList);
                        adapter.notifyDataSetChanged();
                        // The auto-start dialog opens only after a successful live fetch, and the
                        // flag is reset so later refreshes do not reopen it.
                        if (mIsInitiateDiscussionRequired) {
                            startDiscussion();
                            mIsInitiateDiscussionRequired = false;
                        }
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a saved response the same way as the live one, but without saving it or opening the
     * start dialog.
     */
    private void refreshView(DiscussionResponseModel loginResponseModel) {
        if(loginResponseModel.isStatus()) {
            mDiscussionList = loginResponseModel.getResult_data().getUserPost();
        } else {
            adapter.clear();
            adapter.notifyDataSetChanged();
            mTvEmpty.setText(loginResponseModel.getMessage());
        }
        adapter.setData(mDiscussionList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Records a tracking event, then opens the dialog for a new post ("-1" as the post id); a
     * dialog click reloads the list with event 47.
     */
    private void startDiscussion() {
        NavigationUtils.trackEvent(this, "https://api.learning.example/app/webroot/v10/UserPosts/viewPosts");
        startDiscussion(new DialogClickListener() {
            @Override
            public void onDialogClickEvent(int requestEventId, Object response) {
                hitApiRequest(47);
            }

            public void onClose() {

            }
        }, "-1", mBatchId,mCourseId);
    }

    /**
     * The bundle takes the field mCourseId as "extra_course_id" and adds the courseId parameter
     * under "courseId" only when it is not null; the mBatchId parameter hides the field of the
     * same name.
     */
    public void startDiscussion(DialogClickListener listener, String postId, String mBatchId, String courseId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("extra_course_id", mCourseId);
            bundle.putString("extra_post_id", postId);
            bundle.putString("extra_batch_id", mBatchId);
            bundle.putParcelable(CourseData.class.getSimpleName(), mCourse);
            if (courseId != null)
                bundle.putString("courseId", courseId);
            StartDiscussionDialog startDiscussionDialog = new StartDiscussionDialog();
            startDiscussionDialog.setListener(listener);
            startDiscussionDialog.setArguments(bundle);
            startDiscussionDialog.show(getSupportFragmentManager(), "StartDiscussionDialog");
        } catch (Exception e) {
            Log.e("Error", "MainActivity.startDiscussion()....");
        }
    }

    private void startDiscussionDetailActivity(Bundle bundle){
        Intent intent = new Intent(DiscussionActivity.this, DiscussionDetailActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // position indexes mDiscussionList directly, the same list the adapter was given through
        // setData.
        bundle.putParcelable("extra_discussion_item", mDiscussionList.get(position));
        bundle.putParcelable(CourseData.class.getSimpleName(), mCourse);
        bundle.putString("extra_batch_id", mBatchId);
        startDiscussionDetailActivity(bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txvStartDiscussion:
                // Starting a discussion needs online mode; in offline mode only a toast is shown.
                if (!OfflineModeUtils.isOnlineMode(this)) {
                    Toast.makeText(this,getString(R.string.offline_mode_toast),Toast.LENGTH_SHORT).show();
                } else {
                    startDiscussion();
                }
                break;
        }
    }

	/**
	 * Set by showFileChooser or startCamera, and used when the picker's result arrives.
	 */
	private FilePickerCallback fileChooser;
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only when a callback is set, the result is OK and the request came
		// from the file manager or the camera.
		if(fileChooser!=null && resultCode==RESULT_OK) {
			switch (requestCode) {
			case DashboardConstants.REQUEST_CODE_FILE_MANAGER: case DashboardConstants.REQUEST_CODE_CAMERA:
				fileChooser.onFilePicker(requestCode, resultCode, data);
				break;
				default:break;
			}
		}
	}
	/**
	 * The callback must be stored before the chooser opens, because the result comes back through
	 * onActivityResult.
	 */
	public void showFileChooser(final FilePickerCallback filePickerCallback) {
		fileChooser = filePickerCallback;
		DashboardUtils.showFileChooser(DiscussionActivity.this);
	}
	/**
	 * Same as showFileChooser, but the picture is taken with the camera into the given file.
	 */
	public void startCamera(final FilePickerCallback filePickerCallback, final File uri) {
		fileChooser = filePickerCallback;
		DashboardUtils.startCamera(DiscussionActivity.this, uri);
	}
}
