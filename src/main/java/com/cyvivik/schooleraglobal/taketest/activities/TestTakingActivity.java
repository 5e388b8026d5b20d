/*
 * Hosts a test attempt. onCreate marks the window secure, sets up the base screen, and shows
 * either the instruction fragment or the test fragment depending on the frg_name extra. The
 * instruction fragment receives the assessment model from the intent together with a
 * TestRestartListener, which relaunches this activity in test mode. While the test fragment is
 * shown, back presses go to its close handling.
 */
package com.cyvivik.schooleraglobal.taketest.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import com.cyvivik.base.ui.DrawerConfig;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity.DRAWER_MODE;
import com.cyvivik.schooleraglobal.taketest.fragments.TakeTestFragment;
import com.cyvivik.schooleraglobal.taketest.fragments.TestInstructionFragment;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.ralbedor.iprofapp.R;

@SuppressLint("NewApi")
public class TestTakingActivity extends CyvivikBaseActivity implements View.OnClickListener {

    public static final String EXTRA_FRG_NAME_TO_SHOW = "frg_name";
    public static final String FRAG_EST_INSTRUCTION = "test_instruction";
    public static final String IS_EXITED_WITHOUT_ATTEMPT = "EXISTED_WITHOUT";

    @Override
    @SuppressLint({"InlinedApi", "NewApi"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE is set before any content appears, so screenshots and non-secure displays do
        // not show the test.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        try {
            setBackButtonVisiblity(true);
            setHeaderName("Test");
            showFabMenu(false);
            setActionBarVisibility(false);
            setContentView(R.layout.activity_take_test);
            Intent intent = getIntent();
            if (getIntent().getBooleanExtra("fromBms", false)) {
                setStatusBarColor(getResources().getColor(R.color.PrimaryColorGreen));
            }
            // Only the exact value test_instruction selects the instructions; a missing extra or
            // any other value opens the test fragment.
            if (FRAG_EST_INSTRUCTION
                    .equals(intent.getStringExtra(EXTRA_FRG_NAME_TO_SHOW))) {
                showTestInstructionFragment();
            } else {
                replaceFragment(new TakeTestFragment(), null, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with an emptied menu keeps the options menu free of items.
        menu.clear();
        return true;
    }

    @Override
    protected DrawerConfig getConfig() {
        DrawerConfig config = new DrawerConfig(DRAWER_MODE.ONLINE, getResources().getColor(R.color.PrimaryColorBlue)
            , false, false, true, true);
        config.setCurrentColor(getResources().getColor(R.color.DarkPrimaryColorBlue));
        return config;
    }

    @Override
    public void onBackPressed() {
        Fragment frg = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // While the test fragment is on screen, back calls handleClose instead of the default, so
        // closing is left to that fragment.
        if (frg instanceof TakeTestFragment) {
            TakeTestFragment tTestFrg = (TakeTestFragment) frg;
            tTestFrg.handleClose();
        } else {
            super.onBackPressed();
        }
    }

    public void showTestInstructionFragment() {
        try {
            TestInstructionFragment frg = new TestInstructionFragment();
            AssessmentTestModel model = getIntent().getParcelableExtra("extra_assessment_model");
            frg.setTestModel(model);
            frg.setUpdateListener(new TestRestartListener(this));
            replaceFragment(frg, null, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TEST is the mode passed on a restart; the other values name analysis views.
     */
    public enum VIEW_TEST_MODE {
        TEST,
        ANALYSIS,
        ANALYSIS_FULL,
        ANALYSIS_UNATTEMPTED,
        ANALYSIS_CORRECT,
        ANALYSIS_INCORRECT,
        ANALYSIS_SKIPPED;

    }
}
