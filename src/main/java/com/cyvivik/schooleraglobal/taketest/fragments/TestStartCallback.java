/*
 * Once notified, starts the test-taking activity in test mode and hands it the chosen test with
 * the fragment's chapter id set. It also flags the fragment to reload its list on the next resume.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import android.content.Intent;

import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

import java.util.HashMap;

class TestStartCallback implements UpdateListener
{
	final ChapterTestsFragment owner;
	final AssessmentTestModel model;
	
	TestStartCallback(ChapterTestsFragment owner, AssessmentTestModel model)
	{
		this.owner = owner;
		this.model = model;
	}
	
	@Override
	public void onUpdate() {
		Intent intent = new Intent(owner.mActivity, TestTakingActivity.class);
		// The chapter id string is parsed as a decimal int, so it must hold digits.
		model.setChapter_id(Integer.valueOf(owner.chapterId));
		intent.putExtra("extra_assessment_model", model);
		intent.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
		// Started from the activity with code 205, so the result is delivered to the activity
		// rather than to this fragment.
		owner.mActivity.startActivityForResult(intent, 205);

		HashMap<String, String> moProperties = new HashMap<String, String>();
		moProperties.put("test_id", model.getTest_id() + "");
		moProperties.put("chapter_id", model.getChapter_id() + "");
		moProperties.put("topic_id", model.getTopic_id() + "");
		
		owner.needsReload = true;
	}
}
