/*
 * Shares app content. shareCourse and shareWallLink build a web URL from the user's stored grade,
 * category, sub-category and subject ids and pass it to BmsHelper.shareChallengeLink, logging any
 * exception. shareToApps offers plain text only to installed apps whose package matches a fixed
 * list. It does this through a chooser whose main target is one of them and whose extra entries
 * are the rest.
 */
package com.cyvivik.base.utils;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.util.Log;

import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.schooleraglobal.beatmyscore.utilities.BmsHelper;
import com.cyvivik.schooleraglobal.iprofwall.model.Course_data;

import java.util.ArrayList;
import java.util.List;

public class ShareUtils {


    public static void shareCourse(Activity activity, Course_data course_data) {


        try {
            String category_id = UserPrefs.getCategoryId(activity);
            String sub_category_id = UserPrefs.getSubcategoryId(activity);
            String grade_id = UserPrefs.getGradeId(activity);
            String subject_id = UserPrefs.getSubjectId(activity);
            // The course's own id is added as course_id after the four stored ids, and the course
            // name goes into the subject.
            BmsHelper.shareChallengeLink(activity, "Learnly App: " + course_data.getCourseName(), "Hey! I found this really useful course on Learnly App, Join it ", "http://www.learnly.example/learnly/course_pdp?grade_id=" + grade_id + "&category_id=" + category_id + "&sub_category_id=" + sub_category_id + "&subject_id=" + subject_id + "&course_id=" + course_data.getPsCourseId());

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    public static void shareWallLink(Context context, final String subject, final String text) {
        try {

            final String category_id = UserPrefs.getCategoryId(context);

            final String sub_category_id = UserPrefs.getSubcategoryId(context);

            String grade_id = UserPrefs.getGradeId(context);

            String subject_id = UserPrefs.getSubjectId(context);

            BmsHelper.shareChallengeLink(context, subject, text, "http://www.learnly.example/learnly/learnly_wall?grade_id=" + grade_id + "&category_id=" + category_id + "&sub_category_id=" + sub_category_id + "&subject_id=" + subject_id);

        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    public static void shareToApps(final Context context, String title, final String subject, final String text) {


        // Holds one targeted ACTION_SEND intent for each matching share activity.
        List targetShareIntents = new ArrayList();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Lists every activity that accepts plain-text ACTION_SEND; if the list is empty, nothing
        // is shown.
        List<ResolveInfo> resInfos = context.getPackageManager().queryIntentActivities(shareIntent, 0);

        if (!resInfos.isEmpty()) {

            System.out.println("Have package");

            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName;

                Log.i("Package Name", packageName);

                // contains() is used, so any package whose name includes one of these strings also
                // matches.
                if (packageName.contains("com.twitter.android") || packageName.contains("com.facebook.katana") || packageName.contains("com.google.android.gm") || packageName.contains("com.whatsapp")) {

                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    // Only the com.google.android.gm package gets the subject; every other target
                    // gets an empty subject and just the text.
                    intent.putExtra(Intent.EXTRA_SUBJECT, packageName.contains("com.google.android.gm") ? subject : "");
                    intent.setPackage(packageName);

                    targetShareIntents.add(intent);

                }

            }
            // When no installed package matched, the method returns without showing a chooser.
            if (!targetShareIntents.isEmpty()) {

                System.out.println("Have Intent");
                // The first targeted intent becomes the chooser's main target and is removed from
                // the list so it is not offered twice; the rest go in as EXTRA_INITIAL_INTENTS.
                // For example, three matches give one main intent plus two extra entries.
                Intent chooserIntent = Intent.createChooser((Intent) targetShareIntents.remove(0), title);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetShareIntents.toArray(new Parcelable[]{}));
                context.startActivity(chooserIntent);

            }
        }

    }

    public enum SmsEvent {
        SMS_SENT, SMS_DELIVERED
    }

}
