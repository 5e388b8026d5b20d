/*
 * Shows a row of question-number cells in a horizontal scroller, colors each cell by its status
 * and the current test mode, and scrolls the current cell to the middle of the screen. The layout
 * must hold one child ViewGroup, and setAdapter fills it with one view per adapter item. setData
 * and setQuestionData must be called before setCenter, with lists indexed like the cells, because
 * resetCountColor reads entry i for child i. setCenter repaints every cell and then draws the
 * highlight on the chosen one.
 */
package com.cyvivik.schooleraglobal.taketest.models;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity.VIEW_TEST_MODE;
import com.cyvivik.schooleraglobal.taketest.models.QuestionInfoModel.OptionModel;
import com.ralbedor.iprofapp.R;

import java.util.ArrayList;

public class CenterLockHorizontalScrollview extends HorizontalScrollView {

	/**
	 * Used for resources, and cast to Activity in setCenter to read the display width, so this
	 * view must be created with an Activity context.
	 */
	Context context;

	public CenterLockHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setSmoothScrollingEnabled(true);
	}
	/**
	 * Per-cell status, read by position in resetCountColor; it needs at least one entry per child
	 * cell.
	 */
	private ArrayList<TestDetailModel> mTestDetailModel;
	/**
	 * Per-question options, read by position only in analysis modes to choose green or red for
	 * attempted cells.
	 */
	private ArrayList<QuestionInfoModel> mQuestionsModel;

	/**
	 * The context argument is not read, and the adapter's views are built straight into the child
	 * ViewGroup. A missing child is logged as a stack trace and nothing is added.
	 */
	public void setAdapter(Context mContext, CustomListAdapter adapter) {
		
		try{
			fillViewWithAdapter(adapter);
		}catch (ZeroChildException e) {
			e.printStackTrace();
		}

	}

	private void fillViewWithAdapter(CustomListAdapter adapter)
			throws ZeroChildException {
		// A HorizontalScrollView may hold only one direct child, so the cells go inside that child
		// rather than into this view.
		if (getChildCount() == 0)
			throw new ZeroChildException(
					"CenterLockHorizontalScrollView must have one child");
		// A null adapter leaves the existing cells in place.
		if (getChildCount() == 0 || adapter == null)
			return;

		ViewGroup parent = (ViewGroup) getChildAt(0);
		// Clearing first means a second setAdapter call replaces the cells instead of adding a
		// second set.
		parent.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// No view is offered for reuse, so the adapter inflates a fresh cell for each
			// position.
			parent.addView(adapter.getView(i, null, parent));
		}

	}
	public void setData(ArrayList<TestDetailModel> mTestDetailModel2) {
		mTestDetailModel = mTestDetailModel2;
	}
	public void setQuestionData(ArrayList<QuestionInfoModel> mQuestionsModel2) {
		mQuestionsModel = mQuestionsModel2;
	}
	
	/*
	 * highlights the selected child and scrolls it to the center
	 */
	int prevIndex = 0;
	/**
	 * Call this after setAdapter, setData and setQuestionData. currIndex must be a valid child
	 * index, because getChildAt returns null when it is out of range and the label lookup then
	 * fails.
	 */
	public void setCenter (int currIndex, String testAnalysisStatusCompleted, VIEW_TEST_MODE mTestMode) {
		
		ViewGroup parent = (ViewGroup) getChildAt(0);

		Log.e("Arlo", "mTestMode"+mTestMode);
		// This is stored before resetCountColor runs because that method reads the mode from this
		// field, not from a parameter.
		mTestModeScroll = mTestMode;
		// Repainting every cell first removes the highlight from the previously centered cell
		// before the new one is drawn.
		resetCountColor(parent);
		Log.e("Arlo", "parent.getChildCount()"+parent.getChildCount());
		View view = parent.getChildAt(currIndex);
		TextView textView = (TextView) view.findViewById(R.id.txtNewsSource);
		// Analysis modes get their own highlight drawable and color, and every other mode uses the
		// viewing color.
		if(getAnalysisStatus(mTestModeScroll)){
			textView.setBackgroundResource(R.drawable.gradient_current_ques_count_analys_bg);
			view.setBackgroundColor(context.getResources().getColor(R.color.test_ana_end_color));
			view.findViewById(R.id.m_view).setBackgroundColor(context.getResources().getColor(R.color.test_ana_end_color));
		}else{
			textView.setBackgroundResource(R.drawable.gradient_current_ques_count_bg);
			view.setBackgroundColor(context.getResources().getColor(R.color.test_viewing_color));
			view.findViewById(R.id.m_view).setBackgroundColor(context.getResources().getColor(R.color.test_viewing_color));
		}
		textView.setTextColor(context.getResources().getColor(R.color.white));
		
		
		// get centering position: childLeft - (display width)/2 + (child width)/2
		int width = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getWidth();
		// Example: a cell at left 1200 px and 120 px wide on a 1080 px screen gives 1200 - 540 +
		// 60 = 720, which puts the middle of the cell at the middle of the screen.
		int x = view.getLeft() - width / 2 + view.getWidth() / 2;
		smoothScrollTo(x, 0);

		// Keeps the index that was centered last.
		prevIndex = currIndex;
	}
	/**
	 * The last mode passed to setCenter. It is null until the first call, and getAnalysisStatus
	 * treats null as a non-analysis mode.
	 */
	private VIEW_TEST_MODE mTestModeScroll;

	/**
	 * True for the six ANALYSIS modes and false for every other value, null included.
	 */
	private boolean getAnalysisStatus(VIEW_TEST_MODE mode) {
		if(mode == VIEW_TEST_MODE.ANALYSIS || mode == VIEW_TEST_MODE.ANALYSIS_CORRECT || mode == VIEW_TEST_MODE.ANALYSIS_FULL || 
				mode == VIEW_TEST_MODE.ANALYSIS_INCORRECT || mode == VIEW_TEST_MODE.ANALYSIS_SKIPPED || mode == VIEW_TEST_MODE.ANALYSIS_UNATTEMPTED){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Sets each cell's background and text color from its status string, then resets the label
	 * drawable and the m_view strip on every cell, so the caller must apply the current highlight
	 * afterwards.
	 */
	private void resetCountColor(ViewGroup parent) {
		String status;
		for (int i = 0; i < parent.getChildCount(); i++) {
			View view = parent.getChildAt(i);
			// Status strings are compared exactly and case-sensitively. Any value not matched
			// below gets the unseen look, and a null status stops the loop with an exception.
			status = mTestDetailModel.get(i).getStatus();
			if (status.equals("Attempted")) {
				if(getAnalysisStatus(mTestModeScroll)){
					ArrayList<OptionModel> mOptions = mQuestionsModel.get(i).getOptions();
					OptionModel option;
					// Each option that is not both right and chosen paints the cell red, and the
					// first option that is both paints it green and ends the loop, so the cell
					// turns green if any option matches. With no options the background keeps its
					// previous color.
					for (int j = 0; j < mOptions.size(); j++) {
						option = mOptions.get(j);
						if(option.getRight_options() && option.isUserSelectedOption()){
							view.setBackgroundColor(context.getResources().getColor(R.color.green));
							 break;
						}else{
							view.setBackgroundColor(context.getResources().getColor(R.color.red));
						}
					}
				}else{
					// Outside analysis modes, every attempted cell gets the same color whether or
					// not the answer was correct.
					view.setBackgroundColor(context.getResources().getColor(R.color.test_attempted_color));
				}
				
				((TextView) view.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.black));
			} else if (status.equals("Not attempted")) {
				view.setBackgroundColor(context.getResources().getColor(R.color.test_unseen_color));
				((TextView) view.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.tr_gray_darker));
			} else if (status.equals("Skipped")) {
				view.setBackgroundColor(context.getResources().getColor(R.color.test_skipped_color));
				((TextView) view.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.black));
			} else if (status.equals("Viewing")) {
				view.setBackgroundColor(context.getResources().getColor(R.color.test_viewing_color));
				((TextView) view.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.white));
			}else{
				view.setBackgroundColor(context.getResources().getColor(R.color.test_unseen_color));
				((TextView) view.findViewById(R.id.txtNewsSource)).setTextColor(context.getResources().getColor(R.color.tr_gray_darker));
			}
			
			// This is the same child as view, and these two resets run for every status.
			View view11 = parent.getChildAt(i);
			view11.findViewById(R.id.txtNewsSource).setBackgroundResource(R.drawable.gradient_test_count_bg);
			view11.findViewById(R.id.m_view).setBackgroundColor(context.getResources().getColor(R.color.test_view_color));
		}
	}

}
