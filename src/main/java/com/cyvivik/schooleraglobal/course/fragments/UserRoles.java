/*
 * Answers role questions about the logged-in user by comparing the user type in UserSession's
 * login result with UserType values. It also shows a dimmed popup whose close and OK views both
 * dismiss it. Each role check treats any exception as not having that role, such as a null login
 * result or user type.
 */
package com.cyvivik.schooleraglobal.course.fragments;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.cyvivik.schooleraglobal.LoginRegisteration.models.LoginResponseModel;
import com.cyvivik.schooleraglobal.UserType;
import com.cyvivik.schooleraglobal.userlist.userlist.session.UserSession;
import com.ralbedor.iprofapp.R;

public class UserRoles {
    /**
     * True for either a class teacher or a subject teacher; the login result is read once and
     * passed to both checks.
     */
    public static boolean isTeacher()
    {
        LoginResponseModel.LoginResultModel loginResultModel = UserSession.getInstance().getLoginResult();
        return isClassTeacher(loginResultModel) || isSubjectTeacher(loginResultModel);
    }

    public static boolean isStudent()
    {
        LoginResponseModel.LoginResultModel loginResultModel = UserSession.getInstance().getLoginResult();

        try
        {
            // The comparison ignores case, so a user type that differs only in letter case still
            // matches.
            return loginResultModel.getUser_type().equalsIgnoreCase(UserType.STUDENT.getUserType());
        }
        catch(Exception e)
        {
            return false;
        }
    }

    private static boolean isSubjectTeacher(LoginResponseModel.LoginResultModel model) {
        try
        {
            return model.getUser_type().equalsIgnoreCase(UserType.SUBJECT_TEACHER.getUserType());
        }
        catch(Exception e)
        {
            return false;
        }
    }

    private static boolean isClassTeacher(LoginResponseModel.LoginResultModel model) {
        try
        {
            return model.getUser_type().equalsIgnoreCase(UserType.CLASS_TEACHER.getUserType());
        }
        catch(Exception e)
        {
            return false;
        }
    }

    /**
     * Builds a new translucent dialog with no title bar on every call; the close and OK views both
     * just dismiss it.
     */
    public static void showTeacherPopup(Context context)
    {
        Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the content behind the popup strongly, at 0.8 on the 0-to-1 dim scale.
        lp.dimAmount = 0.8f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.setContentView(R.layout.popup_is_teacher);
        View closeButton = dialog.findViewById(R.id.close);
        closeButton.setOnClickListener(new DismissClickListener(dialog));
        View okButton = dialog.findViewById(R.id.txv_ok);
        okButton.setOnClickListener(new DismissOkClickListener(dialog));
        dialog.show();
    }
}
