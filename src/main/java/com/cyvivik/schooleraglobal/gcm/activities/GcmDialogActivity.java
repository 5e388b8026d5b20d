/*
 * Shows a pushed web page in a dialog-styled activity with no title bar, which closes on its close
 * image or on any touch outside its window. The address comes from the data_url intent extra and
 * is passed through ServerSetting.rewrite before loading. GcmWebViewClient shows a progress dialog
 * while the page loads and sends tapped links elsewhere.
 */
package com.cyvivik.schooleraglobal.gcm.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.cyvivik.base.ui.BaseActivity;
import com.ralbedor.iprofapp.R;

public class GcmDialogActivity extends BaseActivity implements OnClickListener {

    protected static final String TAG = "GcmDialogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // NOT_TOUCH_MODAL lets touches outside the window reach what lies behind it, and
        // WATCH_OUTSIDE_TOUCH delivers them here as ACTION_OUTSIDE, which onTouchEvent uses to
        // close.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        setContentView(R.layout.gcm_dialog_activity);

        findViewById(R.id.closeImg).setOnClickListener(this);


        WebView webview = (WebView) findViewById(R.id.webview_gcm_dialog_content);
        webview.setWebViewClient(new GcmWebViewClient(this));
        Log.i("pushUrl", getIntent().getStringExtra("data_url"));
        webview.loadUrl(com.cyvivik.base.network.ServerSetting.rewrite(getIntent().getStringExtra("data_url")));

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {

            finish();
            return true;

        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {

        try {
            switch (view.getId()) {
                case R.id.closeImg:
                    finish();
                    break;
            }

        } catch (Exception ex) {
            // ignored
        }
    }
}
