/*
 * Plays one video full screen. onCreate reads the path from the intent and closes at once with a
 * message when it is blank; otherwise it wires a media controller plus completion and error
 * listeners, then starts playback. A path naming an existing file plays through its absolute path,
 * and any other value is parsed as a URI. onPause pauses playback, and its null check covers the
 * early return, where videoView is never assigned.
 */
package com.cyvivik.schooleraglobal.userlist.userlist.activities;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.cyvivik.base.utils.MessageUtils;
import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.dashboard.constants.DashboardConstants;
import com.ralbedor.iprofapp.R;

import java.io.File;

/**
 * Full-screen player for a video file or URL passed under
 * {@link DashboardConstants#EXTRA_VIDEO_FILE_PATH}. A local path is played as a file, anything
 * else as a URI. The screen closes when the video ends or cannot be played.
 */
public class VideoActivity extends Activity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video);

        String path = getIntent().getStringExtra(DashboardConstants.EXTRA_VIDEO_FILE_PATH);
        if (StringUtils.isBlank(path)) {
            MessageUtils.showMessage(this, "No content available");
            finish();
            // The return is needed because finish() does not end onCreate; without it the code
            // below would go on with a blank path.
            return;
        }

        videoView = (VideoView) findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                MessageUtils.showMessage(VideoActivity.this, "Unable to play this video");
                finish();
                // Returning true marks the error as handled, so the player does not also call the
                // completion listener.
                return true;
            }
        });

        File file = new File(path);
        if (file.exists()) {
            videoView.setVideoPath(file.getAbsolutePath());
        } else {
            videoView.setVideoURI(Uri.parse(path));
        }
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }
}
