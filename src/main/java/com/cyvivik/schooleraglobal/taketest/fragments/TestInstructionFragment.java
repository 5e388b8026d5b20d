/*
 * Shows a test's name, question count, duration and marks before the test starts. open() supplies
 * the model both as a field and in the arguments, together with a StartTestUpdateListener, and
 * onCreate rebuilds them from the arguments when the fragment is recreated without them.
 * StartTestClickListener reads testModel and updateListener and pops the screen, and
 * BackClickListener pops it from the close button. The action bar stays hidden from onResume until
 * onStop.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.base.utils.ErrorLogger;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.dialogs.LoginSignupDialogActivity;
import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;
import com.ralbedor.iprofapp.R;

public class TestInstructionFragment extends BaseFragment {

    private ImageView closeButton;
    /**
     * StartTestClickListener runs this for signed-in users. When it is null, the click still pops
     * the screen inside a CyvivikBaseActivity but starts nothing.
     */
    UpdateListener updateListener;
    AssessmentTestModel testModel;

    private TextView testNameView;

    public void setTestModel(AssessmentTestModel testModel) {
        this.testModel = testModel;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Fields set by open() do not survive the system recreating the fragment, so the model is
        // read back from the arguments. A model set directly takes precedence, and the listener is
        // rebuilt only on this path, so a model given without a listener leaves updateListener
        // null.
        if (testModel == null && args != null) {
            testModel = args.getParcelable("extra_assessment_model");
            if (updateListener == null && testModel != null) {
                updateListener = new StartTestUpdateListener(getActivity(), testModel);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_instruction, container, false);
        closeButton = (ImageView) v.findViewById(R.id.imgClose);
        testNameView = v.findViewById(R.id.txvTestName);
        setHasOptionsMenu(true);

        mActivity.setBannerEnabled(false, "");

        v.findViewById(R.id.txvStartTest).setOnClickListener(new StartTestClickListener(this));

        // A null testModel or a missing view throws here and is only logged, which leaves the
        // inflated layout partly filled. The start button's listener is already set above and
        // keeps working.
        try {

            TextView textView = v.findViewById(R.id.txvAssessmentName);
            textView.setVisibility(View.GONE);
            // This sits inside the try, so if the view lookup above fails, the close button gets
            // no handler.
            closeButton.setOnClickListener(new BackClickListener(this));

            // Concatenating with "" turns a null name into the text "null".
            testNameView.setText("" + testModel.getTest_name());
            mActivity.setHeaderName("" + testModel.getTest_name());

            showQuestionCount(v, testModel);
            showTotalTime(v, testModel);
            showTotalMarks(v, testModel);


        } catch (Exception e) {
            ErrorLogger.logException(e);
        }


        return v;

    }


    @Override
    public void onResume() {
        super.onResume();

        StatsUtils.trackScreen("start_test");
        // The action bar is hidden on every resume and shown again in onStop, not in onPause.
        mActivity.setActionBarVisibility(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        mActivity.setActionBarVisibility(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    private void showTotalMarks(View v, AssessmentTestModel testModel) {

        TextView totalMarkserView = v.findViewById(R.id.total_marks);
        totalMarkserView.setText(testModel.getMarks());
    }


    private void showTotalTime(View v, AssessmentTestModel testModel) {

        TextView totalTimeView = v.findViewById(R.id.total_time);
        totalTimeView.setText(formatDuration(testModel.getTest_duration()));

    }

    /**
     * Splits a minute count into hours and minutes. For example, "135" gives 135/60 = 2 and 135%60
     * = 15, so "2 Hrs 15 Mins " with a trailing space, and "45" gives "45 Mins ". Blank or
     * non-numeric input returns null.
     */
    private CharSequence formatDuration(String duration) {

        StringBuilder builder = null;

        if (!StringUtils.isBlank(duration)) {

            try {
                int mins = Integer.parseInt(duration);
                builder = new StringBuilder();
                // Exactly 60 takes this branch and gives "1 Hrs 0 Mins ".
                if (mins >= 60) {
                    int hrs = (mins / 60);
                    builder.append(hrs + " Hrs ");
                    mins = mins % 60;
                }

                builder.append(mins + " Mins ");
            } catch (Exception e) {

            }
        }
        return builder;
    }

    private void showQuestionCount(View v, AssessmentTestModel testModel) {

        TextView totalQuestsView = v.findViewById(R.id.number_of_quest);
        totalQuestsView.setText(testModel.getTotal_question());
    }

    public void setUpdateListener(UpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * StartTestClickListener calls this for guests. It starts the login screen for a result with
     * LOGIN_SIGNUP_REQUEST, and any exception is only printed.
     */
    final void startLoginActivity() {
        try {
            Intent intent = new Intent(mActivity, LoginSignupDialogActivity.class);
            startActivityForResult(intent, LoginSignupDialogActivity.LOGIN_SIGNUP_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fragment with its model and a listener that launches the test. Inside an
     * CyvivikBaseActivity the fragment replaces the current one.
     */
    public static void open(FragmentActivity activity, AssessmentTestModel model) {
        try {
            TestInstructionFragment instructionFragment = new TestInstructionFragment();
            instructionFragment.setTestModel(model);
            Bundle args = new Bundle();
            args.putParcelable("extra_assessment_model", model);
            instructionFragment.setArguments(args);
            instructionFragment.setUpdateListener(new StartTestUpdateListener(activity, model));
            // Otherwise the fragment built above is never attached, and TestTakingActivity starts
            // with frg_name "test_instruction", the model and test mode.
            if (activity instanceof CyvivikBaseActivity) {
                ((CyvivikBaseActivity) activity).replaceFragment(instructionFragment, null, true);
            } else {
                Intent intent = new Intent(activity, TestTakingActivity.class);
                intent.putExtra("frg_name", "test_instruction");
                intent.putExtra("extra_assessment_model", model);
                intent.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
