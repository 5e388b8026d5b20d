/*
 * Static helpers that copy parts of a login response into UserPrefs. They cover the user's course
 * and category preferences and notification count, the subject ids and names as comma-joined
 * strings, a social profile image (also set on the in-memory response model) and the login mode.
 */
package com.cyvivik.schooleraglobal.LoginRegisteration.helpers;

import android.content.Context;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.preferece.models.Subject;

import java.util.List;

public class LoginDataSaver
{
    public static void savePreferenceInfo(Context context, LoginResponseModel responseModel)
    {
        // The notification count and every preference field are saved only when preference info is
        // present; otherwise nothing is written.
        if(responseModel.getResult_data().getPreference_info()!=null)
        {
            UserPrefs.setNotificationCount(context, responseModel.getResult_data().getNotification_count());
            UserPrefs.saveCourseId(responseModel.getResult_data().getPreference_info().getCourse_id(), context);
            UserPrefs.saveCategoryId(responseModel.getResult_data().getPreference_info().getCat_id(), context);
            UserPrefs.saveSubcategoryId(responseModel.getResult_data().getPreference_info().getSub_cat_id(), context);
            UserPrefs.saveCourseName(responseModel.getResult_data().getPreference_info().getCourse_name(), context);
            saveSubjects(context, responseModel.getResult_data().getPreference_info().getSubjects());
        }

    }

    private static void saveSubjects(Context context, List<Subject> subjects)
    {
        // Each entry is followed by a comma, so ids 4 and 9 are stored as "4,9,", and an empty
        // list stores empty strings.
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for(Subject subject : subjects)
        {
            ids.append(subject.getId()+",");
            names.append(subject.getName()+",");
        }

        UserPrefs.saveSubjectId(ids.toString(), context);
        UserPrefs.saveSubjectNames(context, names.toString());
    }

    public static void saveSocialProfile(Context context, LoginResponseModel responseModel, String modelResult)
    {
        // Sets the same image value both on the in-memory response model and in prefs.
        responseModel.getResult_data().getPersonal().setImage(modelResult);
        UserPrefs.saveImage(context, modelResult);
    }

    public static void saveValue(Context context, String value)
    {
        UserPrefs.setLoginMode(context, value);
    }
}
