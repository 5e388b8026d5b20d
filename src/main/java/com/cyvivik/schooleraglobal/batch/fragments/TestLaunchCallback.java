/*
 * Update listener that launches a test: onUpdate builds an intent for TestTakingActivity that
 * carries the assessment model in TEST mode, the dnd-button flag taken from the model's paid
 * state, and the batch's platform, subject, chapter and course ids and names.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.content.Intent;

import com.cyvivik.schooleraglobal.messaging.callbacks.UpdateListener;
import com.cyvivik.schooleraglobal.taketest.activities.TestTakingActivity;
import com.cyvivik.schooleraglobal.taketest.models.AssessmentTestModel;

class TestLaunchCallback
  implements UpdateListener
{
  final CourseBatchFragment fragment;
  final AssessmentTestModel testModel;
  
  TestLaunchCallback(CourseBatchFragment fragment, AssessmentTestModel testModel)
  {
    this.fragment = fragment;
    this.testModel = testModel;
  }
  
  @Override
  public void onUpdate()
  {
    Intent intent = new Intent(this.fragment.getActivity(), TestTakingActivity.class);
    intent.putExtra("extra_assessment_model", this.testModel);
    intent.putExtra("extra_view_test_mode", TestTakingActivity.VIEW_TEST_MODE.TEST);
    intent.putExtra("extra_view_is_to_show_dnd_btn", this.testModel.isPaid());
    intent.putExtra("test_platform", this.fragment.batch.getPlatform());
    intent.putExtra("subject_id", this.fragment.batch.getSubject_id());
    // The chapter and course extras use key constants defined on CourseBatchFragment, while the
    // other extras use literal keys.
    intent.putExtra(CourseBatchFragment.chapterIdKey, this.fragment.getChapterId());
    intent.putExtra(CourseBatchFragment.chapterNameKey, this.fragment.getChapterTitle());
    intent.putExtra(CourseBatchFragment.courseIdKey, this.fragment.batch.getCourse_id());
    intent.putExtra(CourseBatchFragment.courseNameKey, this.fragment.batch.getCourse_name());
    // The activity is started from the course activity rather than from the fragment, so the
    // result for request code 205 comes back to that activity.
    this.fragment.courseActivity.startActivityForResult(intent, 205);
  }
}
