/*
 * Forwards grid item clicks to the owning fragment. It looks up the tapped test model from the
 * adapter, logs the open event, then opens the test's instruction screen.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.view.View;
import android.widget.AdapterView;

import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

class ChapterTestsItemClickListener implements AdapterView.OnItemClickListener
{
	final ChapterTestsFragment owner;
	
	ChapterTestsItemClickListener(ChapterTestsFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int id,
			long position) {
		AssessmentTestModel model = (AssessmentTestModel) adapterView.getItemAtPosition(id);

		owner.trackTestOpened(model);

		owner.openTestDetail(model);
		
	}
}
