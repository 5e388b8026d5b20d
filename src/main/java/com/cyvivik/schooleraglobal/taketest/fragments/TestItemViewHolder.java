/*
 * Holds a row's five text views so the adapter looks them up only once.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.widget.TextView;

class TestItemViewHolder 
{
	final AssessmentListAdapter adapter;
	TextView testNameView,testTypeView,totalQuestionsView,timeView,attemptView;
	
	TestItemViewHolder(AssessmentListAdapter adapter)
	{
		this.adapter = adapter;
	}
}
