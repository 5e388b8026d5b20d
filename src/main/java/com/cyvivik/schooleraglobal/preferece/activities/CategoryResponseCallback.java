/*
 * Handles the reply to the category request. On success it parses the JSON into a CategoryModel
 * and stores the model, its popular courses and its categories on the activity. It then builds the
 * list data from them and closes the progress dialog.
 */
package com.cyvivik.schooleraglobal.preferece.activities;

import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.schooleraglobal.preferece.models.CategoryModel;

class CategoryResponseCallback implements UpdateViewListener {

	private final PrefereceActivity activity;

	CategoryResponseCallback(PrefereceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void updateView(String message, boolean requestSuccess, int id) {
		// A failed request, or a reply that fails to parse, only takes the progress dialog down.
		if (requestSuccess) {
			try {
				activity.categoryModel = new com.google.gson.Gson().fromJson(
						message, CategoryModel.class);
				// If the reply has no result_data, this throws and the catch only closes the
				// dialog, with categoryModel already replaced.
				activity.popular_courseses = activity.categoryModel.getResult_data()
						.getPopular_courses();
				activity.category = activity.categoryModel.getResult_data().getCategory();
				activity.prepareListData(activity.popular_courseses, activity.category);
				activity.removeProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
				activity.removeProgressDialog();
			}
		} else {
			activity.removeProgressDialog();
		}
	}
}
