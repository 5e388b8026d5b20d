/*
 * Shows a horizontal strip of question-number items and keeps the current question centered on
 * screen. setAdapter fills the single child ViewGroup with one view per adapter position, so child
 * index i stands for question i. setData and setQuestionData supply the per-question status and
 * option lists, which updateItemColors reads by that same index. Each scrollToQuestion call
 * recolors every item from its status, then highlights the chosen item and smooth-scrolls so its
 * center lines up with the screen center.
 */
package com.cyvivik.schooleraglobal.taketest.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity.VIEW_TEST_MODE;
import com.cyvivik.schooleraglobal.taketest.models.CustomListAdapter;
import com.cyvivik.schooleraglobal.taketest.models.QuestionInfoModel;
import com.cyvivik.schooleraglobal.taketest.models.QuestionInfoModel.OptionModel;
import com.cyvivik.schooleraglobal.taketest.models.TestDetailModel;
import com.cyvivik.schooleraglobal.taketest.models.ZeroChildException;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CenterLockHorizontalScrollview extends HorizontalScrollView {

    /**
     * Must be an Activity, since scrollToQuestion casts it to read the display width.
     */
    Context context;

    public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        setSmoothScrollingEnabled(true);
    }

    /**
     * Any ZeroChildException is only printed, so with no child view the call returns quietly and
     * nothing is added.
     */
    public void setAdapter(Context context, CustomListAdapter customListAdapter) {
        try {
            addAdapterViews(customListAdapter);
        } catch (ZeroChildException e) {
            e.printStackTrace();
        }
    }

    private void addAdapterViews(CustomListAdapter customListAdapter) throws ZeroChildException {

        // The layout must already hold the child ViewGroup that carries the items; a null adapter
        // leaves the current items in place.
        if (this.getChildCount() == 0) {
            throw new ZeroChildException("CenterLockHorizontalScrollView must have one child");
        } else if (this.getChildCount() == 0 || customListAdapter == null) {
        } else {
            ViewGroup parent = (ViewGroup) this.getChildAt(0);

            // Clearing first makes each call replace the items instead of appending to them.
            parent.removeAllViews();

            for (int i = 0; i < customListAdapter.getCount(); i++) {
                // A null convertView makes the adapter build a fresh view for every position;
                // keeping child order equal to adapter order lets the other methods index
                // children, testDetails and questions with the same number.
                parent.addView(customListAdapter.getView(i, null, parent));
            }
        }
    }

    int currentPosition = 0;
    /**
     * One entry per child, read by child index in updateItemColors, so setData must run before the
     * first scroll and hold at least as many entries as there are children.
     */
    private ArrayList<TestDetailModel> testDetails;
    /**
     * Read only for items whose status is Attempted while in an analysis mode.
     */
    private ArrayList<QuestionInfoModel> questions;
    private VIEW_TEST_MODE viewTestMode;
    private boolean fromBms;

    public void setData(ArrayList<TestDetailModel> tmpTestDetails) {
        testDetails = tmpTestDetails;
    }

    public void setQuestionData(ArrayList<QuestionInfoModel> questions) {
        this.questions = questions;
    }

    public void scrollToQuestion(int position, String direction, VIEW_TEST_MODE viewTestMode) {

        ViewGroup parent = (ViewGroup) getChildAt(0);
        // Saved before updateItemColors runs, because that method reads this field to choose
        // between analysis and normal colors.
        this.viewTestMode = viewTestMode;

        // Resetting all items first clears the highlight left on the previous current item; doing
        // it afterwards would wipe out the highlight set below.
        updateItemColors(parent);

        View currentView = parent.getChildAt(position);
        TextView currentViewBack = currentView.findViewById(R.id.txtNewsSource);
        if (isAnalysisMode(viewTestMode)) {
            currentViewBack.setBackgroundResource(R.drawable.gradient_current_ques_count_analys_bg);
            currentView.setBackgroundColor(context.getResources().getColor(R.color.test_ana_end_color));
            View lView = currentView.findViewById(R.id.m_view);
            lView.setBackgroundColor(context.getResources().getColor(R.color.test_ana_end_color));
        } else {
            currentViewBack.setBackgroundResource(R.drawable.gradient_current_ques_count_bg);
            currentView.setBackgroundColor(context.getResources().getColor(R.color.test_viewing_color));
            View lView = currentView.findViewById(R.id.m_view);
            lView.setBackgroundColor(context.getResources().getColor(R.color.test_viewing_color));

            // In normal mode with fromBms set, bms_accent_color replaces the viewing color on all
            // three parts, and the label's gradient drawable becomes a flat color.
            if(fromBms){
                currentViewBack.setBackgroundColor(getResources().getColor(R.color.bms_accent_color));
                currentView.setBackgroundColor(context.getResources().getColor(R.color.bms_accent_color));
                View sView = currentView.findViewById(R.id.m_view);
                sView.setBackgroundColor(context.getResources().getColor(R.color.bms_accent_color));
            }
        }

        currentViewBack.setTextColor(context.getResources().getColor(R.color.white));

        int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();

        // With a screen 1080 wide and an item at left 1000 and width 100, scrollX = 1000 - 540 +
        // 50 = 510, so the item center at 1050 sits at 510 + 540, the middle of the screen.
        int scrollX = (currentView.getLeft() - (screenWidth / 2)) + currentView.getWidth() / 2;

        this.smoothScrollTo(scrollX, 0);

        currentPosition = position;
    }

    /**
     * True for the six ANALYSIS variants only; any other mode, including null, counts as normal
     * viewing.
     */
    private boolean isAnalysisMode(VIEW_TEST_MODE viewTestMode) {

        boolean isAnalysisMode = false;

        if (viewTestMode == VIEW_TEST_MODE.ANALYSIS
                || viewTestMode == VIEW_TEST_MODE.ANALYSIS_CORRECT
                || viewTestMode == VIEW_TEST_MODE.ANALYSIS_FULL
                || viewTestMode == VIEW_TEST_MODE.ANALYSIS_INCORRECT
                || viewTestMode == VIEW_TEST_MODE.ANALYSIS_SKIPPED
                || viewTestMode == VIEW_TEST_MODE.ANALYSIS_UNATTEMPTED) {
            isAnalysisMode = true;
        }

        return isAnalysisMode;
    }

    /**
     * Sets each item's background and label text color from its status string, then resets every
     * label and marker view to the default style, so only the current item, painted afterwards,
     * stands out.
     */
    private void updateItemColors(ViewGroup parent) {

        for (int i = 0; i < parent.getChildCount(); i++) {

            View currentView = parent.getChildAt(i);

            String selectedStatus = testDetails.get(i).getStatus();

            // Status strings are matched exactly and case-sensitively; any other value gets the
            // unseen style.
            if (selectedStatus.equals("Attempted")) {
                if (isAnalysisMode(viewTestMode)) {

                    ArrayList<OptionModel> optionList = questions.get(i).getOptions();
                    // Green if any option is both right and selected by the user, red otherwise:
                    // with options [wrong-selected, right-selected] the first pass paints red and
                    // the second paints green and stops. An empty option list leaves the
                    // background as it was.
                    for (OptionModel optionModel : optionList) {
                        if (optionModel.getRight_options() && optionModel.isUserSelectedOption()) {
                            currentView.setBackgroundColor(context.getResources().getColor(R.color.green));
                            break;
                        } else {
                            currentView.setBackgroundColor(context.getResources().getColor(R.color.red));
                        }
                    }
                } else {
                    currentView.setBackgroundColor(context.getResources().getColor(R.color.test_attempted_color));
                }
                ((TextView) currentView.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.black));
            } else if (selectedStatus.equals("Not attempted")) {
                currentView.setBackgroundColor(context.getResources().getColor(R.color.test_unseen_color));
                ((TextView) currentView.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.tr_gray_darker));
            } else if (selectedStatus.equals("Skipped")) {
                currentView.setBackgroundColor(context.getResources().getColor(R.color.test_skipped_color));
                ((TextView) currentView.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.black));
            } else if (selectedStatus.equals("Viewing")) {
                currentView.setBackgroundColor(context.getResources().getColor(R.color.test_viewing_color));
                ((TextView) currentView.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.white));

                if(fromBms){
                    currentView.setBackgroundColor(context.getResources().getColor(R.color.bms_accent_color));
                }
            } else {
                currentView.setBackgroundColor(context.getResources().getColor(R.color.test_unseen_color));
                ((TextView) currentView.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.tr_gray_darker));
            }

            View lView = parent.getChildAt(i);
            lView.findViewById(R.id.txtNewsSource).setBackgroundResource(R.drawable.gradient_test_count_bg);

            View lView_imti = lView.findViewById(R.id.m_view);
            lView_imti.setBackgroundColor(context.getResources().getColor(R.color.test_view_color));
        }
    }

    public void setIsFromBMS(boolean isFromBms){
        this.fromBms = isFromBms;
    }

}
