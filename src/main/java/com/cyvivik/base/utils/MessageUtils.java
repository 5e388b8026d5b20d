/*
 * Shows short messages to the user. On a CyvivikBaseActivity they appear as a Snackbar anchored to
 * its content_frame view, and otherwise as toasts. There are two kinds of toast: a shared, reused
 * toast that merges messages arriving within one second into one multi-line text, and a fresh
 * custom-layout toast shown at the top. The shared toast and its merge state are static, so every
 * caller in the process shares them.
 */
package com.cyvivik.base.utils;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvivik.base.ui.CyvivikBaseActivity;
import com.ralbedor.iprofapp.R;

public class MessageUtils {

    /**
     * Created on first use from the application context and then reused, so later messages change
     * its text instead of stacking new toasts.
     */
    private static Toast toast;
    private static String lastMessage;
    /**
     * Time of the last shared-toast show in milliseconds; zero means the next message starts a
     * fresh text.
     */
    private static long lastToastTime;

	/**
	 * When above zero, the shared toast is centered and shifted down by this many dp, converted to
	 * pixels.
	 */
	private static int offsetDp = 0;
    public static int displayDuration = 7000;

    public static void showMessage(final android.content.Context context, final String message) {
        if (!StringUtils.isBlank(message)) {
            if (context instanceof CyvivikBaseActivity) {
                Snackbar.make(((CyvivikBaseActivity) context).findViewById(R.id.content_frame), message, Snackbar.LENGTH_LONG).show();
            } else {
                showToastAccumulated(context, message, false);
            }
        }
    }


    public static void showToast(final Context context, final String message) {
        // 1 is Toast.LENGTH_LONG; this variant skips the shared toast and its merging.
        showCustomToast(context, message, 1);
    }

    public static void showToastAccumulated(final Context context,
                                            final String message,
                                            final boolean accumulate) {

        // false resets the timer, so the message replaces the current text instead of being
        // appended to it.
        if (!accumulate) lastToastTime = 0;
        showToast(context, message, 1);
    }

    public static void showToast(final Context context, final String message, int duration) {
        if (message == null || message.trim().length() == 0)
            return;
        // Any value other than LENGTH_SHORT (0) or LENGTH_LONG (1), such as a millisecond count,
        // falls back to long.
        if (duration != 1 && duration != 0)
            duration = 1;
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), message, duration);

            if (offsetDp > 0) {
                // For example, a density of 2.0 and an offset of 24 dp give a 48 px offset.
                final int offsetPx = (int) (context.getResources().getDisplayMetrics().density * offsetDp);
                toast.setGravity(Gravity.CENTER, 0, offsetPx);
            }
        }
        toast.setDuration(duration);
        //empty toast
        if (lastToastTime == 0) {
            // After a reset, or on the very first message, the text starts over with just this
            // message.
            lastMessage = message;
        } else if (System.currentTimeMillis() - lastToastTime < 1000) {
            // Within one second the new message is appended on a new line, unless the text already
            // contains it. For example, "Saved" and then "Synced" 500 ms later shows both lines.
            if (!lastMessage.contains(message)) {
                lastMessage += "\n" + message;
            }
        } else {
            lastMessage = message;
        }
        lastToastTime = System.currentTimeMillis();
        toast.setText(lastMessage);
        toast.show();

    }


    public static void cancelToast() {
        try {
            // Before any shared toast exists the field is null, and the resulting exception is
            // only logged.
            if (toast.getView().isShown())
                toast.cancel();
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }

    }

    public static void showCustomToast(Context context, String message, int tdur) {
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        View layout = inflater.inflate(R.layout.custom,
                null);

        ((TextView) layout.findViewById(R.id.custom_toast_message))
                .setText(message);


        Toast toast = new Toast(context);

        toast.setDuration(tdur);
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.setView(layout);
        toast.show();

    }

    public static void showSnackbarAction(Context context, String message, int duration) {
        if (!StringUtils.isBlank(message)) {
            if (context instanceof CyvivikBaseActivity) {
                Snackbar snackbar = Snackbar
                        .make(((CyvivikBaseActivity) context).findViewById(R.id.content_frame), message, duration)
                        .setActionTextColor(context.getResources().getColor(R.color.ButtonColorWhenPrimaryIsGreen))
						.setAction("SUBSCRIBE", new OpenSubscriptionListener(context));

                snackbar.show();
            } else {
                showToastAccumulated(context, message, false);
            }
        }
    }
}
