/*
 * Drives a three-step setup screen: pick a subject from a grid built from user preferences, load
 * opponents and tests from the server, then pick an opponent. currentStep records the step for
 * goBack, while showStep repaints the step circles, connector lines, titles and section views for
 * a given step. fetchOpponentsAndTest posts the selected subject, and onOpponentsLoaded parses the
 * JSON reply into dataExtraction, fills the adapters and shows step 1. The opponent methods share
 * dataExtraction, so populateOpponents, selectOpponent and clearOpponentSelection only work after
 * a successful load. Small listener classes that receive this fragment handle the clicks.
 */
package com.cyvivik.schooleraglobal.beatmyscore.callbacks;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.StringResponseListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.ui.BaseFragment;
import com.cyvivik.base.utils.CircleTransformation;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.beatmyscore.activities.BMSActivity;
import com.cyvivik.schooleraglobal.beatmyscore.adapters.BmsUserAdapter;
import com.cyvivik.schooleraglobal.beatmyscore.adapters.QuickTestAdapter;
import com.cyvivik.schooleraglobal.beatmyscore.adapters.SubjectAdapter;
import com.cyvivik.schooleraglobal.beatmyscore.adapters.UserPagerAdapter;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsDataExtractionModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsQuickTestModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsSubjectModel;
import com.cyvivik.schooleraglobal.beatmyscore.models.BmsUserModel;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BMSExceptions;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.ralbedor.iprofapp.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BmsSetupFragment extends BaseFragment {
    /**
     * Set in onAttach by casting the host; every method that touches the activity relies on it
     * being a BMSActivity.
     */
    BMSActivity activity;
    private View rootView = null;


    RecyclerView subjectRecyclerView;
    RecyclerView testRecyclerView;
    ViewPager opponentPager;

    SubjectAdapter subjectAdapter;
    QuickTestAdapter testAdapter;

    BmsUserAdapter opponentAdapter;
    UserPagerAdapter opponentPagerAdapter;

    /**
     * selectedSubject must be non-null before fetchOpponentsAndTest or showStep(1), and
     * selectedOpponent before showStep(2).
     */
    BmsSubjectModel selectedSubject;
    BmsUserModel selectedOpponent;
    BmsQuickTestModel selectedTest;

    /**
     * Parsed server reply; null until onOpponentsLoaded runs.
     */
    BmsDataExtractionModel dataExtraction;

    TextView continueWithSubjectButton;
    TextView continueWithPlayerButton;
    TextView continueWithTestButton;

    TextView cancelAtTestButton;
    TextView cancelAtSubjectButton;
    TextView cancelAtPlayerButton;


    TextView selectedSubjectText;
    TextView chosenUserNameText;
    TextView selectSubjectTitle;
    TextView chooseOpponentTitle;
    TextView startQuickTestTitle;

    ImageView chosenUserImage;
    ImageView stepOneCheck;
    ImageView stepTwoCheck;
    ImageView stepThreeCheck;

    View stepOne;
    View stepTwo;
    View stepThree;
    View sideLineOne;
    View sideLineTwo;

    View selectSubjectHider;
    View chooseOpponentHider;
    View startQuickTestHider;

    TextView stepOneLabel;
    TextView stepTwoLabel;
    TextView stepThreeLabel;

    /**
     * Step the user is on, from 0 to 2; goBack reads it, and SubjectContinueListener moves it to
     * 1.
     */
    int currentStep = 0;

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        this.activity = (BMSActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        activity.setHeaderName("Beat My Score");


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up every view once; the three step circles reuse one layout, so each circle's
        // label and check views are found inside its own step view rather than in rootView.
        rootView = inflater.inflate(R.layout.activity_bms, container, false);

        selectedSubjectText = (TextView) rootView.findViewById(R.id.selected_subject);
        chosenUserNameText = (TextView) rootView.findViewById(R.id.chosen_user_name);

        selectSubjectTitle = (TextView) rootView.findViewById(R.id.tv_select_subject);
        chooseOpponentTitle = (TextView) rootView.findViewById(R.id.tv_choose_opponent);
        startQuickTestTitle = (TextView) rootView.findViewById(R.id.tv_start_quick_test);

        continueWithSubjectButton = (TextView) rootView.findViewById(R.id.continue_with_subject);
        continueWithPlayerButton = (TextView) rootView.findViewById(R.id.continue_with_player);
        continueWithTestButton = (TextView) rootView.findViewById(R.id.continue_with_test);

        cancelAtTestButton = (TextView) rootView.findViewById(R.id.cancel_at_test);
        cancelAtSubjectButton = (TextView) rootView.findViewById(R.id.cancel_at_subject);
        cancelAtPlayerButton = (TextView) rootView.findViewById(R.id.cancel_at_player);


        stepOne = rootView.findViewById(R.id.step_one);

        stepTwo = rootView.findViewById(R.id.step_two);
        stepThree = rootView.findViewById(R.id.step_three);

        sideLineOne = rootView.findViewById(R.id.side_line_1);
        sideLineTwo = rootView.findViewById(R.id.side_line_2);

        stepOneLabel = (TextView) stepOne.findViewById(R.id.lbl_islocked_tv);
        stepTwoLabel = (TextView) stepTwo.findViewById(R.id.lbl_islocked_tv);
        stepThreeLabel = (TextView) stepThree.findViewById(R.id.lbl_islocked_tv);


        selectSubjectHider = rootView.findViewById(R.id.select_a_subject_hider);
        chooseOpponentHider = rootView.findViewById(R.id.choose_an_opponent_hider);
        startQuickTestHider = rootView.findViewById(R.id.start_quick_test_hider);

        chosenUserImage = (ImageView) rootView.findViewById(R.id.chosen_user_image);
        stepOneCheck = (ImageView) stepOne.findViewById(R.id.imageview_check);
        stepTwoCheck = (ImageView) stepTwo.findViewById(R.id.imageview_check);
        stepThreeCheck = (ImageView) stepThree.findViewById(R.id.imageview_check);

        ((TextView) stepOne.findViewById(R.id.lbl_islocked_tv)).setText("1");
        ((TextView) stepTwo.findViewById(R.id.lbl_islocked_tv)).setText("2");
        ((TextView) stepThree.findViewById(R.id.lbl_islocked_tv)).setText("3");

        // The starting state matches what showStep(0) sets for the connectors, the later circles
        // and the opponent and test sections, and the circles show the numbers 1 to 3 until
        // showStep swaps them for checks.
        sideLineOne.setBackgroundColor(getResources().getColor(R.color.gray_connector));
        sideLineTwo.setBackgroundColor(getResources().getColor(R.color.gray_connector));
        stepTwo.setBackgroundResource(R.drawable.bg_circle_bms_grey_steps);
        stepThree.setBackgroundResource(R.drawable.bg_circle_bms_grey_steps);
        chooseOpponentHider.setVisibility(View.GONE);
        startQuickTestHider.setVisibility(View.GONE);

        // Each listener receives this fragment and works through its package-visible fields and
        // methods.
        continueWithSubjectButton.setOnClickListener(new SubjectContinueListener(this));
        continueWithPlayerButton.setOnClickListener(new OpponentSelectClickListener(this));
        continueWithTestButton.setOnClickListener(new StartTestClickListener(this));

        cancelAtSubjectButton.setOnClickListener(new FinishActivityClickListener(this));
        cancelAtPlayerButton.setOnClickListener(new ExitClickListener(this));
        cancelAtTestButton.setOnClickListener(new CancelClickListener(this));


        rootView.findViewById(R.id.tv_select_subject).setOnClickListener(new ReloadClickListener(this));
        rootView.findViewById(R.id.tv_choose_opponent).setOnClickListener(new ConditionalReloadClickListener(this));

        rootView.findViewById(R.id.left_arrow_bms).setOnClickListener(new PreviousPageClickListener(this));
        rootView.findViewById(R.id.right_arrow__bms).setOnClickListener(new NextPageClickListener(this));


        subjectRecyclerView = (RecyclerView) rootView.findViewById(R.id.subject_recycler_view);
        testRecyclerView = (RecyclerView) rootView.findViewById(R.id.test_recycler_view);
        opponentPager = (ViewPager) rootView.findViewById(R.id.opponents_view_pager);

        // Adapters are created before setupSubjectList, so the subject adapter can be filled at
        // once; the test and opponent adapters stay empty until onOpponentsLoaded.
        subjectAdapter = new SubjectAdapter(activity.getApplicationContext(), this);
        testAdapter = new QuickTestAdapter(activity);

        opponentAdapter = new BmsUserAdapter(activity.getApplicationContext(), this);
        opponentPagerAdapter = new UserPagerAdapter(activity.getApplicationContext());

        // A length mismatch between the stored id and name lists leaves the subject grid empty but
        // still laid out.
        setupSubjectList();

        return rootView;
    }

    /**
     * Parses the JSON reply with Gson. On a true status it loads the test list, takes the first
     * entry as selectedTest, fills the opponent views and shows step 1. On a false status it only
     * hides the progress dialog and shows the server's message, leaving the screen where it was.
     */
    public void onOpponentsLoaded(String response) {

        Gson gson = new Gson();
        dataExtraction = gson.fromJson(response, BmsDataExtractionModel.class);

        Log.d("model", dataExtraction.toString());

        if (dataExtraction.isStatus()) {

            testAdapter.setTests(dataExtraction.getResult_data().getTestList());
            // An empty test list is treated the same as a null first element.
            selectedTest = dataExtraction.getResult_data().getTestList().isEmpty() ? null : dataExtraction.getResult_data().getTestList().get(0);
            // With no test there is nothing to play, so the user is told and the activity closes;
            // the return skips the opponent setup.
            if(selectedTest == null){
                MessageUtils.showMessage(activity.getApplicationContext(), "Test Not Available");
                activity.removeProgressDialog();
                activity.finish();
                return;
            }
            // The test recycler and opponent lists are filled before showStep(1) makes the
            // opponent section visible.
            configureTestRecycler();
            populateOpponents();
            showStep(1);
            activity.removeProgressDialog();

        } else {
            activity.removeProgressDialog();

            MessageUtils.showMessage(activity.getApplicationContext(), dataExtraction.getMessage());
        }
    }

    /**
     * Called from SubjectContinueListener once a subject is chosen.
     */
    public void onContinueClicked(View view) {
        fetchOpponentsAndTest("1234");
    }

    private void configureSubjectRecycler() {
        subjectRecyclerView.setHasFixedSize(true);
        // Three columns, matching the width of three cells set in buildSubjectList.
        GridLayoutManager mLayoutManager = new GridLayoutManager(activity, 3);
        subjectRecyclerView.setLayoutManager(mLayoutManager);
        if (subjectAdapter != null) {
            subjectRecyclerView.setAdapter(subjectAdapter);
        }

    }

    private void configureTestRecycler() {
        testRecyclerView.setHasFixedSize(true);
        // Tests scroll sideways in a single row.
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        testRecyclerView.setLayoutManager(llm);
        if (testAdapter != null) {
            testRecyclerView.setAdapter(testAdapter);
        }
        activity.removeProgressDialog();
    }

    /**
     * Both adapters are given the user list from dataExtraction; only the pager is attached to a
     * view here.
     */
    public void populateOpponents() {
        opponentAdapter.setUsers(dataExtraction.getResult_data().getUserList());
        opponentPagerAdapter.setUsers(dataExtraction.getResult_data().getUserList());
        opponentPager.setAdapter(opponentPagerAdapter);


    }


    /**
     * Ids and names come from two comma-separated preferences and are paired by index. Lists of
     * different lengths throw lengthNotMatchingException. The recycler size is set here as a side
     * effect.
     */
    public ArrayList<BmsSubjectModel> buildSubjectList() throws BMSExceptions.lengthNotMatchingException {
        // For ids "3,5" and names "Maths,Physics" each split gives two entries, paired as (3,
        // Maths) and (5, Physics); an empty preference splits into one empty string, which
        // Integer.parseInt below rejects with NumberFormatException.
        String subjectIds[] = UserPrefs.getSubjectId(activity).split(",");
        String subjectNames[] = UserPrefs.getSelectedSubject(activity).split(",");

        if (subjectIds.length != subjectNames.length) {
            throw new BMSExceptions.lengthNotMatchingException();
        }


        DisplayMetrics metrics = new DisplayMetrics();

        // Each grid cell is dpToPx(83) pixels square.
        int dimension = BmsHelper.dpToPx(83);
        // Rows are the ceiling of count / 3: with 7 subjects, 7 / 3 gives 2 full rows and 7 % 3
        // leaves 1, so there are 3 rows and the height is three cells.
        int rows = subjectIds.length / 3;
        rows = (subjectIds.length % 3) > 0 ? rows + 1 : rows;

        // The size is written straight into the recycler's existing layout params, before the
        // adapter receives the list.
        subjectRecyclerView.getLayoutParams().height = dimension * rows;
        subjectRecyclerView.getLayoutParams().width = dimension * 3;


        ArrayList<BmsSubjectModel> subjectModels = new ArrayList<>();
        for (int i = 0; i < subjectIds.length; i++) {
            subjectModels.add(new BmsSubjectModel(Integer.parseInt(subjectIds[i]), subjectNames[i]));
        }

        return subjectModels;
    }

    /**
     * Shows a progress dialog that onOpponentsLoaded removes, then queues a POST whose parameters
     * are built from the selected subject's id, tagged with the same address it targets;
     * selectedSubject must be non-null here.
     */
    public void fetchOpponentsAndTest(String subjectId) {
        activity.showProgressDialog();

        ParamStringRequest request = ParamStringRequest.newPostRequest("https://api.quizhost.example:3000/bms/getOpponentsAndRandomTest", new StringResponseListener(activity, new BmsDataListener(this), 0), BmsHelper.buildSubjectParams(activity, selectedSubject.getSubjectId()));
        ((CyvivikApplication) activity.getApplicationContext()).getPreferences().addToRequestQueue(request, "https://api.quizhost.example:3000/bms/getOpponentsAndRandomTest");
    }




    public void setSelectedSubject(BmsSubjectModel selected) {
        this.selectedSubject = selected;
    }

    /**
     * Clears every user's flag, then sets the one at position, so at most one opponent is marked;
     * position must index into the loaded user list, and the list is handed back to the adapter so
     * it redraws.
     */
    public void selectOpponent(int position, BmsUserModel user) {

        selectedOpponent = user;

        clearOpponentSelection();

        dataExtraction.getResult_data().getUserList().get(position).setIsSelected(true);

        opponentAdapter.setUsers(dataExtraction.getResult_data().getUserList());

    }

    /**
     * Needs dataExtraction from a successful load; before that the loop has no list to walk.
     */
    public void clearOpponentSelection() {
        for (BmsUserModel model : dataExtraction.getResult_data().getUserList()) {
            model.setIsSelected(false);
        }
    }

    /**
     * A lengthNotMatchingException is only printed; the adapter then holds no subjects, but the
     * grid is still configured.
     */
    public void setupSubjectList() {
        try {
            subjectAdapter.setSubjects(buildSubjectList());
        } catch (BMSExceptions.lengthNotMatchingException e) {
            e.printStackTrace();
        }
        configureSubjectRecycler();
    }

    /**
     * Repaints the screen for step 0, 1 or 2; any other number changes nothing. It does not touch
     * currentStep, so callers set that themselves.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void showStep(int number) {
        // Step 0: only the first circle is active, all three show their numbers, both connectors
        // are grey, and only the subject title is full black.
        if (number == 0) {
            selectedSubjectText.setVisibility(View.GONE);
            selectSubjectHider.setVisibility(View.VISIBLE);
            chooseOpponentHider.setVisibility(View.GONE);
            startQuickTestHider.setVisibility(View.GONE);

            sideLineOne.setBackgroundColor(getResources().getColor(R.color.gray_connector));
            sideLineTwo.setBackgroundColor(getResources().getColor(R.color.gray_connector));

            stepOne.setBackgroundResource(R.drawable.bg_circle_bms_steps);
            stepOneLabel.setVisibility(View.VISIBLE);
            stepOneCheck.setVisibility(View.GONE);

            stepTwo.setBackgroundResource(R.drawable.bg_circle_bms_grey_steps);
            stepTwoLabel.setVisibility(View.VISIBLE);
            stepTwoCheck.setVisibility(View.GONE);

            stepThree.setBackgroundResource(R.drawable.bg_circle_bms_grey_steps);
            stepThreeLabel.setVisibility(View.VISIBLE);
            stepThreeCheck.setVisibility(View.GONE);

            selectSubjectTitle.setTextColor(getResources().getColor(R.color.black));
            chooseOpponentTitle.setTextColor(getResources().getColor(R.color.black_26_opacity));
            startQuickTestTitle.setTextColor(getResources().getColor(R.color.black_26_opacity));

        } else if (number == 1) {

            // Step 1: the first circle shows a check, the first connector takes the accent color,
            // the chosen subject name appears and the opponent summary is hidden.
            selectedSubjectText.setVisibility(View.VISIBLE);
            selectedSubjectText.setText(selectedSubject.getSubjectName());
            rootView.findViewById(R.id.chosen_user).setVisibility(View.GONE);


            sideLineOne.setBackgroundColor(getResources().getColor(R.color.bms_accent_color));
            sideLineTwo.setBackgroundColor(getResources().getColor(R.color.gray_connector));

            selectSubjectHider.setVisibility(View.GONE);
            chooseOpponentHider.setVisibility(View.VISIBLE);
            startQuickTestHider.setVisibility(View.GONE);


            stepOne.setBackgroundResource(R.drawable.bg_circle_bms_steps);
            stepOneLabel.setVisibility(View.GONE);
            stepOneCheck.setVisibility(View.VISIBLE);

            stepTwo.setBackgroundResource(R.drawable.bg_circle_bms_steps);
            stepTwoLabel.setVisibility(View.VISIBLE);
            stepTwoCheck.setVisibility(View.GONE);

            stepThree.setBackgroundResource(R.drawable.bg_circle_bms_grey_steps);
            stepThreeLabel.setVisibility(View.VISIBLE);
            stepThreeCheck.setVisibility(View.GONE);

            selectSubjectTitle.setTextColor(getResources().getColor(R.color.black_70_opacity));
            selectedSubjectText.setTextColor(getResources().getColor(R.color.black_54_opacity));

            chooseOpponentTitle.setTextColor(getResources().getColor(R.color.black));
            startQuickTestTitle.setTextColor(getResources().getColor(R.color.black_26_opacity));

        } else if (number == 2) {


            // Step 2: both earlier circles show checks, both connectors are accented, and the
            // chosen opponent's name and picture appear.
            rootView.findViewById(R.id.chosen_user).setVisibility(View.VISIBLE);


            chosenUserNameText.setText(selectedOpponent.getUserName());
            // An empty image URL uses the bundled account icon; otherwise Picasso loads the URL,
            // shows the avatar while loading or on error, and crops the image to a circle.
            if (selectedOpponent.getUserImageUrl().equals("")) {
                chosenUserImage.setImageResource(R.drawable.ic_account_circle_white_48dp);
            } else {
                Picasso.with(activity)
                        .load(selectedOpponent.getUserImageUrl())
                        .error(R.drawable.avatar_pic)
                        .placeholder(R.drawable.avatar_pic)
                        .transform(new CircleTransformation())
                        .into(chosenUserImage);
            }

            sideLineOne.setBackgroundColor(getResources().getColor(R.color.bms_accent_color));
            sideLineTwo.setBackgroundColor(getResources().getColor(R.color.bms_accent_color));

            stepOne.setBackgroundResource(R.drawable.bg_circle_bms_steps);
            stepOneLabel.setVisibility(View.GONE);
            stepOneCheck.setVisibility(View.VISIBLE);

            stepTwo.setBackgroundResource(R.drawable.bg_circle_bms_steps);
            stepTwoLabel.setVisibility(View.GONE);
            stepTwoCheck.setVisibility(View.VISIBLE);

            stepThree.setBackgroundResource(R.drawable.bg_circle_bms_steps);
            stepThreeLabel.setVisibility(View.VISIBLE);
            stepThreeCheck.setVisibility(View.GONE);


            selectSubjectHider.setVisibility(View.GONE);
            chooseOpponentHider.setVisibility(View.GONE);
            startQuickTestHider.setVisibility(View.VISIBLE);

            selectSubjectTitle.setTextColor(getResources().getColor(R.color.black_70_opacity));
            selectedSubjectText.setTextColor(getResources().getColor(R.color.black_54_opacity));
            chooseOpponentTitle.setTextColor(getResources().getColor(R.color.black_70_opacity));
            chosenUserNameText.setTextColor(getResources().getColor(R.color.black_54_opacity));
            // Image alpha runs from 0 to 255, so 250 is nearly opaque.
            chosenUserImage.setImageAlpha(250);
            startQuickTestTitle.setTextColor(getResources().getColor(R.color.black));

        }
    }


    /**
     * Moves back one step and repaints; at step 0 it closes the activity, and a value outside 0 to
     * 2 does nothing.
     */
    public void goBack() {
        if (currentStep == 0) {
            activity.finish();
        } else if (currentStep == 1) {
            currentStep = 0;
            showStep(0);
        } else if (currentStep == 2) {
            currentStep = 1;
            showStep(1);
        }
    }


}
