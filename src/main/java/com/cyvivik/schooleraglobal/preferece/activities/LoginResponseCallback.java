/*
 * Handles the reply to the activity's login or profile request and decides where the screen goes
 * next. The progress dialog is closed first, and a failed request only shows the returned message.
 * On success there are three cases: a non-guest arriving from registration, a guest whose reply is
 * checked as a login, and an update of an existing profile.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import android.widget.Toast;

import com.cyvivik.base.analytics.StatsUtils;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.utils.DialogUtils;
import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.course.activities.AllFeaturedCourseActivity;
import com.cyvivik.schooleraglobal.course.activities.CourseListingActivity;
import com.cyvivik.schooleraglobal.quotes.models.QuotesStore;
import com.cyvivik.schooleraglobal.subscription.helpers.SubscriptionHelper;
import com.cyvivik.schooleraglobal.taketest.activities.TestListingActivityNew;
import com.cyvivik.schooleraglobal.userdashboard.activities.TutorBaseActivity;

class LoginResponseCallback implements UpdateViewListener {

	private final PrefereceActivity activity;

	LoginResponseCallback(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void updateView(String message, boolean requestSuccess, int id) {
		try {
			activity.removeProgressDialog();

			if (requestSuccess) {
				// The && stops early for guests, so only non-guest users read the
				// is_from_registration extra.
				if (!activity.isGuestUser
						&& activity.getIntent().getExtras()
								.getBoolean("is_from_registration")) {
					// A false result means no subscription screen was shown, so the main screen
					// starts instead; the activity finishes either way.
					if (!SubscriptionHelper
							.showSubscriptionIfNeeded(activity)) {
						activity.startMainActivity();
					}

					activity.finish();
				} else if (activity.isGuestUser) {
					LoginResponseModel loginResponseModel = new com.google.gson.Gson()
							.fromJson(message,
									LoginResponseModel.class);
					// A false status is a refused login; its message is shown and the activity
					// stays open.
					if (!loginResponseModel.isStatus()) {
						MessageUtils.showMessage(activity,
								loginResponseModel.getMessage());
					} else {
						// check user type
						String userType = loginResponseModel.getResult_data()
								.getUser_type();
						// Only the student, class teacher, parent and subject teacher types are
						// accepted, compared ignoring case. Any other type gets a refusal message.
						if (userType
								.equalsIgnoreCase(UserType.STUDENT
										.getUserType())
								|| userType
										.equalsIgnoreCase(UserType.CLASS_TEACHER
												.getUserType())
								|| userType
										.equalsIgnoreCase(UserType.PARENT
												.getUserType())
								|| userType
										.equalsIgnoreCase(UserType.SUBJECT_TEACHER
												.getUserType())) {

							UserPrefs.setUserType(activity, userType);
							activity.populateUi(loginResponseModel
									.getResult_data());
							if (!SubscriptionHelper
									.showSubscriptionIfNeeded(activity)) {
								// Sends the elapsed time since the stored start as a timing event,
								// then stops the timer so it is reported once. For example, a
								// start 10000 ms before now sends 10000.
								if (QuotesStore.getInstance(activity).isTimerRunning()) {
									StatsUtils.sendTiming(
											"Preference",
											System.currentTimeMillis()
													- QuotesStore.getInstance(activity)
													.getGaStartTime(),
											"PreferenceChangeTime",
											"Update profile");
									QuotesStore.getInstance(activity)
											.setTimerRunning(false);
								}
								activity.startMainActivity();
							}

							activity.finish();
						} else {
							MessageUtils
									.showMessage(activity,
											"This user not allowed to login on this app!");
						}
					}
				} else {
					// A false status here only shows a toast. The refresh flags, cache clear and
					// wall update below still run before the activity finishes.
					com.cyvivik.base.models.BaseResponse updateResponseModel = new com.google.gson.Gson()
							.fromJson(message,
									com.cyvivik.base.models.BaseResponse.class);
					if (!updateResponseModel.isStatus()) {
						Toast.makeText(activity,
								updateResponseModel.getMessage(),
								Toast.LENGTH_SHORT).show();
					}

					TestListingActivityNew.refreshRequired = true;
					CourseListingActivity.refreshRequired = true;
					AllFeaturedCourseActivity.refreshRequired = true;
					TutorBaseActivity.refreshRequired = true;
					DialogUtils.clearCache(activity);
					UserPrefs.setWallUpdate(activity, true);

					activity.finish();
				}
			} else {

				MessageUtils.showMessage(activity, message);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
