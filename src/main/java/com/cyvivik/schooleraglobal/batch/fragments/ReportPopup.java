/*
 * Shows a small popup anchored to a rectangle where the user can report an item as irrelevant or
 * offensive, or undo an earlier report. showPopup fills the fields and restores the prior choice.
 * It then attaches ReportRadioListener to the radio group and UndoClickListener to the undo text.
 * Those listeners call sendReport with status 3, 4 or 5. sendReport posts the fields through the
 * application's request queue, and LogUpdateCallback only logs the reply. showPopup must run
 * before sendReport, since sendReport needs activity, batchId, id and dataFrom.
 */
package com.cyvivik.schooleraglobal.batch.fragments;

import android.annotation.SuppressLint;
import com.cyvivik.base.utils.FontUtils;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyvivik.base.application.CyvivikApplication;
import com.cyvivik.base.events.response.UpdateViewListener;
import com.cyvivik.base.network.ParamStringRequest;
import com.cyvivik.base.prefs.UserPrefs;
import com.ralbedor.iprofapp.R;

import java.util.HashMap;
import java.util.Map;

@SuppressLint({"InflateParams", "CutPasteId"})
@TargetApi(11)
public class ReportPopup {

    // These fields are package-private so the listener classes can change the buttons and the undo
    // visibility directly.
    Activity activity;
    PopupWindow popupWindow;
    RadioButton irrelevantButton, offensiveButton;
    private Rect anchorRect;
    private ImageView anchorView;
    // batchId, id and dataFrom are copied into every report request that buildParams makes.
    private String batchId, id;
    private String selectedStatus, dataFrom;
    private RadioGroup radioGroup;
    private String extraInfo;
    TextView undoButton;

    // Stores the arguments, inflates popup_bg, and shows a 200 by 150 dp window. The window's
    // top-left corner sits at anchorRect's left and bottom, which is just below the anchor
    // rectangle. selectedStatus must be non-null, since equalsIgnoreCase is called on it.
    public void showPopup(String dataType, Activity activity, Rect anchorRect,
                          ImageView anchorView, String batchId,
                          String id, String extra, String selectedStatus,
                          final CompoundButton.OnCheckedChangeListener callback) {

        this.anchorView = anchorView;
        this.batchId = batchId;
        this.activity = activity;
        this.id = id;
        this.selectedStatus = selectedStatus;
        this.extraInfo = extra;
        this.dataFrom = dataType;
        this.anchorRect = anchorRect;
        LayoutInflater li = activity.getLayoutInflater();
        View customLayout = li.inflate(R.layout.popup_bg, null);

        undoButton = (TextView) customLayout.findViewById(R.id.undo);

        this.popupWindow = new PopupWindow(customLayout);

        popupWindow.setContentView(customLayout);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so the outside-touch setting can dismiss the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // For example, at density 2.0 this gives 400 by 300 pixels.
        popupWindow.setWidth(dpToPx(activity, 200));
        popupWindow.setHeight(dpToPx(activity, 150));

        popupWindow.showAtLocation(this.anchorView, Gravity.TOP | Gravity.LEFT,
                this.anchorRect.left, this.anchorRect.bottom);

        irrelevantButton = (RadioButton) customLayout
                .findViewById(R.id.rb_irrelevant);

        offensiveButton = (RadioButton) customLayout
                .findViewById(R.id.rb_offensive);

        FontUtils.applyFont(this.activity, irrelevantButton);
        FontUtils.applyFont(this.activity, offensiveButton);

        // "3" checks irrelevant and "4" checks offensive, and either one shows undo. An empty or
        // other value leaves both unchecked and keeps undo at its layout default.
        if (!selectedStatus.equalsIgnoreCase("")) {
            if (selectedStatus.equalsIgnoreCase("3")) {
                irrelevantButton.setChecked(true);
                undoButton.setVisibility(View.VISIBLE);
            }
            if (selectedStatus.equalsIgnoreCase("4")) {
                offensiveButton.setChecked(true);
                undoButton.setVisibility(View.VISIBLE);
            }
        }

        ImageView cancelButton = (ImageView) customLayout
                .findViewById(R.id.red_close);

        // Listeners are attached only after the saved choice is checked, so restoring that choice
        // does not fire ReportRadioListener or send the report again.
        cancelButton.setOnClickListener(new PopupCloseListener(this));
        undoButton.setOnClickListener(new UndoClickListener(this, callback));
        radioGroup = (RadioGroup) customLayout.findViewById(R.id.radioGroup1);
        radioGroup.setOnCheckedChangeListener(new ReportRadioListener(this, callback));
    }

    // Converts through the display density and rounds, so 150 dp at density 1.5 gives 225.
    public static int dpToPx(Context context, float valueInDp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                valueInDp, context.getResources().getDisplayMetrics()));
    }

    // Created with the popup and shared by every report request.
    UpdateViewListener callback = new LogUpdateCallback(this);

    // Posts one report with request id 0. The built map goes to the request, and the request goes
    // to the application's request queue.
    protected void sendReport(int status) {
        Map<String, String> params = buildParams(status);
        final String url = "https://api.learning.example/app/webroot/v10/Course/UserCourseReport";
        ParamStringRequest request = ParamStringRequest
                .newPostRequest(url, new ReportRequest(this, activity, callback, 0),
                        buildParams(status));
        ((CyvivikApplication) activity.getApplicationContext()).getPreferences()
                .addToRequestQueue(request, url);
    }

    // Token and userId are read from UserPrefs at each call. Status 5, sent by undo, sets
    // comment_status to inactive. Any other status, such as 3 or 4, sets it to active.
    private Map<String, String> buildParams(int status) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("result", "json");
        params.put("vendorKey", "YOUR_VENDOR_KEY");
        params.put("vendorName", "demo vendor");
        params.put("token", UserPrefs.getToken(activity));
        params.put("userId", UserPrefs.getUserId(activity));
        params.put("batchId", batchId);
        params.put("dataFrom", dataFrom);
        params.put("status", status + "");
        params.put("id", id);
        params.put("report_type", "asset");
        if (status == 5) {
            params.put("comment_status", "inactive");
        } else {
            params.put("comment_status", "active");

        }
        return params;
    }

}
