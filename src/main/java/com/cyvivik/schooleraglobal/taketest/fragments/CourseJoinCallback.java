/*
 * Passes course-join results to a MyCoursesFragment. An empty result shows its loader; a success
 * hides the loader, shows the server message and reloads the list when the response status is
 * true.
 */
package com.cyvivik.schooleraglobal.taketest.fragments;

import com.cyvivik.base.models.BaseResponse;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.course.fragments.CourseJoinListener;

class CourseJoinCallback implements CourseJoinListener{
	final MyCoursesFragment fragment;

	CourseJoinCallback(MyCoursesFragment t)
	{
		fragment = t;
	}

	@Override
	public void onError(String message)
	{

	}

	@Override
	public void onEmpty()
	{
		fragment.showLoader();
	}

	@Override
	public void onSuccess(BaseResponse response)
	{
		fragment.hideLoader();
		MessageUtils.showMessage(fragment.mActivity, response.getMessage());

		if (response.isStatus())
		{
			fragment.refreshList();
		}
	}
}
