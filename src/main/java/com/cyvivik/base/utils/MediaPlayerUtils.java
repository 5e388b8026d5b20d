/*
 * Opens a content link in the app or in an outside viewer, picking the route from the text after
 * the last dot in the link. playMedia first rejects blank links and offline devices. When a media
 * id is given, it then queues a POST recording that the user consumed the media, and only after
 * that dispatches. playMediaOrUrl does the same dispatch without the recording and adds a YouTube
 * branch. playMedia casts its Context to Activity for the recording request and for the web
 * fragment.
 */
package com.cyvivik.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.cyvivik.base.ui.BaseActivity;
import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.cyvivik.schooleraglobal.dashboard.fragments.WebviewFragment;
import com.cyvivik.schooleraglobal.userlist.userlist.activities.VideoActivity;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

public class MediaPlayerUtils {
    public static void playMedia(final Context context, String linkUrl, String mediaId, String courseId, String batchId) {
        // Blank links and a missing network both end with a message and no further action.
        if (StringUtils.isBlank(linkUrl)) {
            MessageUtils.showMessage(context, "No content available");
            return;
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            MessageUtils.showMessage(context, context.getString(R.string.toast_error_network));
            return;
        }

        // The consumption record is fire and forget: its callback ignores the response, and any
        // exception here is only logged, so playback still proceeds.
        if (!StringUtils.isBlank(mediaId)) {
            try {
                Map<String, String> reqParams = new HashMap<>();
                reqParams.put("userId", UserPrefs.getUserId(context));
                reqParams.put("token", UserPrefs.getToken(context));
                reqParams.put("mediaId", mediaId);
                reqParams.put("courseId", courseId);
                reqParams.put("batchId", batchId);
                reqParams.put("param", "");
                final String URL = "https://api.learning.example/app/webroot/v10/Users/saveMediaConsumed";
                MediaConsumedRequest mediaConsumedRequest = new MediaConsumedRequest((Activity) context, new NoOpViewCallback(), 100);
                // The request carries user id, token, media, course and batch ids, and goes to the
                // application's request queue tagged with the endpoint URL.
                ParamStringRequest request = ParamStringRequest.newPostRequest(URL, mediaConsumedRequest, reqParams);
                ((CyvivikApplication) context.getApplicationContext()).getPreferences().addToRequestQueue(request, URL);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (linkUrl.contains(".")) {
            String extension = MediaFileUtils.getExtension(linkUrl);

            if (extension.equals("mp4")) {
                Intent videoIntent = new Intent(context, VideoActivity.class);
                videoIntent.putExtra("extra_video_file_path", linkUrl);
                context.startActivity(videoIntent);
            } else if (MediaFileUtils.isImageExtension(extension)) {
                openWebFragment((Activity) context, linkUrl);
            } else if (extension.equals("pdf")) {
                // PDFs are shown through the Google Docs viewer by appending the raw link as its
                // url parameter.
                linkUrl = "http://docs.google.com/gview?embedded=true&url=" + linkUrl;
                openWebFragment((Activity) context, linkUrl);
            } else {
                openUrl(context, linkUrl);
            }
        } else {
            openUrl(context, linkUrl);
        }
    }

    public static void openUrl(Context context, String linkUrl) {
        try {
            if (!linkUrl.startsWith("http")) {
                linkUrl = "http://" + linkUrl;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            intent.putExtra("force_fullscreen", true);
            context.startActivity(intent);
        } catch (Exception e) {
            MessageUtils.showMessage(context, "Url is not proper!");
        }
    }

    private static void playYoutube(Context context, String linkUrl) {
        try {
            if (!linkUrl.startsWith("http")) {
                linkUrl = "http://" + linkUrl;
            }
            String videoId = linkUrl.substring(linkUrl.indexOf('=') + 1);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + videoId));
            intent.putExtra("force_fullscreen", true);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
            context.startActivity(intent);
        } catch (Exception e) {
            MessageUtils.showMessage(context, "Unabel to play the video!");
        }
    }

    public static void playMediaOrUrl(final Context context, String linkUrl) {

        if (StringUtils.isBlank(linkUrl)) {
            MessageUtils.showMessage(context, "No content available");
            return;
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            MessageUtils.showMessage(context, context.getString(R.string.toast_error_network));
            return;
        }

        // Links without any dot are ignored here, with no message.
        if (linkUrl.contains(".")) {
            String extension = MediaFileUtils.getExtension(linkUrl);

            if (extension.equals("mp4")) {
                Intent videoIntent = new Intent(context, VideoActivity.class);
                videoIntent.putExtra("extra_video_file_path", linkUrl);
                context.startActivity(videoIntent);
            } else if (linkUrl.contains("youtube")) {
                playYoutube(context, linkUrl);
            } else {
                openUrl(context, linkUrl);
            }
        }
    }

    /**
     * Only CyvivikBaseActivity or BaseActivity can host the fragment; with any other activity
     * nothing happens.
     */
    public static void openWebFragment(Activity activity, String mediaUrl) {
        Bundle bundle = new Bundle();
        // The address travels in the bundle under this key.
        bundle.putString("extra_web_url", mediaUrl);
        if (activity instanceof CyvivikBaseActivity) {
            ((CyvivikBaseActivity) activity).replaceFragment(new WebviewFragment(), bundle, true);
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).replaceFragment(new WebviewFragment(), bundle, true);
        }
    }
}
