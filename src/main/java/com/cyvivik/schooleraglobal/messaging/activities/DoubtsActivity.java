package com.cyvivik.schooleraglobal.messaging.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Toast;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.batch.models.Batch;
import com.cyvivik.schooleraglobal.dashboard.constants.DashboardConstants;
import com.cyvivik.schooleraglobal.dashboard.util.DashboardUtils;
import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;
import com.cyvivik.schooleraglobal.messaging.fragments.DoubtThreadFragment;
import com.cyvivik.schooleraglobal.messaging.fragments.MessageTabFragment;
import com.cyvivik.schooleraglobal.offlinemode.utils.OfflineModeUtils;
import com.ralbedor.iprofapp.R;

import java.io.File;

/**
 * This is a doubts activity to show doubts threads and send new doubts.
 */
public class DoubtsActivity extends CyvivikBaseActivity {

    /**
     * Intent extra key to open the doubt thread screen directly
     */
    public static final String LAUNCH_DOUBT_THREAD = "launch_doubt_thread";



    /**
     * Callback to handle file picker result
     */
    FilePickerCallback fileChooserResult;

    /**
     * Extras received from the launching intent
     */
    Bundle mBundle;

    /**
     * Method called when activity is created to perform layout initialization
     *
     * @param savedInstanceState previously saved state of the activity, if any
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doubts);
        // Must run before loadFragment, because the tab fragment takes mBundle as its arguments.
        initBundle();
        // On re-creation the fragment manager restores the fragment that was already added. Adding
        // it again would stack a second copy in the container.
        if (savedInstanceState == null) {
            loadFragment();
        }
        setHeaderName("Doubts");
        initListeners();
    }

    private void initListeners() {
        // The activity is the listener, and onClick routes the click by view id.
        findViewById(R.id.ib_compose_doubts).setOnClickListener(this);
    }

    private void loadFragment() {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // If LAUNCH_DOUBT_THREAD is true, the thread fragment gets every intent extra. Otherwise
        // the tab fragment gets the same extras through mBundle. Tags are the class simple names,
        // so either fragment can be looked up by tag.
        if (getIntent().getBooleanExtra(LAUNCH_DOUBT_THREAD, false)) {
            DoubtThreadFragment doubtThreadFragment = new DoubtThreadFragment();
            Bundle requiredData = getIntent().getExtras();
            doubtThreadFragment.setArguments(requiredData);
            fragmentTransaction.add(R.id.container, doubtThreadFragment, DoubtThreadFragment.class.getSimpleName());
            fragmentTransaction.commit();
        } else {
            MessageTabFragment mDoubtTabFragment = new MessageTabFragment();
            mDoubtTabFragment.setArguments(mBundle);
            fragmentTransaction.add(R.id.container, mDoubtTabFragment, MessageTabFragment.class.getSimpleName());
            fragmentTransaction.commit();
        }
    }

    private void initBundle() {
        mBundle = getIntent().getExtras();
    }

    /**
     * Shows file chooser dialog and returns response to implementing class
     * @param responseCallback callback to receive response from user after doing his task.
     */
    public void showFileChooser(FilePickerCallback responseCallback) {
        this.fileChooserResult = responseCallback;
        DashboardUtils.showFileChooser(this);
    }

    /**
     * Receives activity result and returns it to implementing fragments
     * @param requestCode code used in activity to identify a particular callback received.
     * @param resultCode result code to identify result of request
     * @param data Intent data received when the activity was launched by startActivityForResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are dropped here until showFileChooser or startCamera has stored a callback.
        if (fileChooserResult == null) {
            return;
        }
        // Only RESULT_OK results reach the callback, so cancelled picks never get to the dialog.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DashboardConstants.REQUEST_CODE_FILE_MANAGER: case DashboardConstants.REQUEST_CODE_CAMERA:fileChooserResult.onFilePicker(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Returns drawer configuration
     * @return drawer config
     */
    @Override
    protected DrawerConfig getConfig() {
        return new DrawerConfig(DRAWER_MODE.ONLINE, CyvivikApplication.getAppContext().getResources().getColor(R.color.ColorPrimary), false, false, true, true);
    }

    /**
     * Starts camera and returns image path in the file name provided. It return response to implementing class
     * @param fileChooserResult callback to receive response from user after doing his task.
     * @param outputImageFile file to save the image captured from camera
     */
    public void startCamera(FilePickerCallback fileChooserResult, File outputImageFile) {
        // Overwrites any callback stored by showFileChooser. The last request started owns the
        // result.
        this.fileChooserResult = fileChooserResult;
        DashboardUtils.startCamera(this, outputImageFile);
    }

    /**
     * Called when view is clicked
     * @param view view instance
     */
    @Override
    public void onClick(View view) {
        // The base class handles its own views first, and this switch only adds the compose
        // button.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ib_compose_doubts:
                launchComposeDoubtActivity();
                break;
        }
    }

    /**
     * Launches compose doubts activity
     */
    private void launchComposeDoubtActivity() {
        // When offline, no intent is built and the compose screen never opens.
        if (!OfflineModeUtils.isOnline(this)) {
            Toast.makeText(this, getString(R.string.offline_mode_toast), Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(this, ComposeDoubtActivity.class);
        // The compose screen needs the "batch" parcelable from this activity's own intent. Without
        // it nothing is launched.
        Batch batch = getIntent().getParcelableExtra("batch");
        if (batch == null) {
            Toast.makeText(this, "Some error occurred", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra("batch", batch);
        startActivity(intent);
    }
}
