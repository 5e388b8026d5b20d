package com.cyvivik.schooleraglobal.messaging.activities;

import android.content.Intent;
import android.os.Bundle;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.dashboard.constants.DashboardConstants;
import com.cyvivik.schooleraglobal.dashboard.util.DashboardUtils;
import com.cyvivik.schooleraglobal.filechooser.FilePickerCallback;
import com.cyvivik.schooleraglobal.messaging.fragments.DoubtComposeFragment;
import com.ralbedor.iprofapp.R;

import java.io.File;

/**
 * Doubt compose activity
 */
public class ComposeDoubtActivity extends CyvivikBaseActivity {
    /**
     * Callback to handle file picker result
     */
    FilePickerCallback fileChooserResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation; when the activity is re-created
        // from saved state, the restored fragment is kept.
        if (savedInstanceState == null) {
            loadFragment();
        }
        setHeaderName("Doubts");
    }

    private void loadFragment() {
        DoubtComposeFragment doubtComposeFragment = new DoubtComposeFragment();
        replaceFragment(doubtComposeFragment, null, false);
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
     * Results reach the callback set by showFileChooser or startCamera. A result that is not
     * RESULT_OK is never forwarded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No callback has been set yet, so the result is left to the base class alone.
        if (fileChooserResult == null) {
            return;
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case DashboardConstants.REQUEST_CODE_FILE_MANAGER: case DashboardConstants.REQUEST_CODE_CAMERA:fileChooserResult.onFilePicker(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Shows file chooser dialog and returns response to implementing class
     * @param responseCallback callback to receive response from user after doing his task.
     */
    public void showFileChooser(FilePickerCallback responseCallback) {
        // Only one callback is kept. Starting another pick replaces any pending one.
        this.fileChooserResult = responseCallback;
        DashboardUtils.showFileChooser(this);
    }

    /**
     * Starts camera and returns image path in the file name provided. It return response to implementing class
     * @param fileChooserResult callback to receive response from user after doing his task.
     * @param outputImageFile file to save the image captured from camera
     */
    public void startCamera(FilePickerCallback fileChooserResult, File outputImageFile) {
        // Replaces any pending callback, the same as showFileChooser.
        this.fileChooserResult = fileChooserResult;
        DashboardUtils.startCamera(this, outputImageFile);
    }
}
