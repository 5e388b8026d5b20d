/*
 * Builds and posts notifications for push messages. showNotification picks the form: with an image
 * URL it starts ImageDownloadTask, which later calls showBigPictureNotification. Without one it
 * posts expanded text from the details, or from the subject when the details are blank. Both
 * builders end in postNotification, which adds lights, vibration, a bundled sound and top
 * priority, and posts using the message's hash as the id.
 */
package com.cyvivik.schooleraglobal.gcm.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.cyvivik.base.utils.StringUtils;
import com.cyvivik.schooleraglobal.gcm.models.GcmResults;
import com.ralbedor.iprofapp.R;

public class NotificationHelper {
	public static void showTextNotification(String heading, String message,
			PendingIntent pendingIntent, Context context) {
		NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
				context)
				.setSmallIcon(getSmallIcon())
				.setContentTitle(heading)
				.setStyle(
						new NotificationCompat.BigTextStyle().bigText(message))
				.setAutoCancel(true) ;
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
			notificationBuilder.setColor(context.getResources().getColor(R.color.silhoute_icon_colour));
		notificationBuilder.setContentText(message);
		notificationBuilder.setContentIntent(pendingIntent);
		// Using message.hashCode() as the id means a later notification with identical text
		// replaces the earlier one instead of stacking.
		postNotification(notificationBuilder.build(), context, message.hashCode());
	}

	private static int getSmallIcon() {
		// From Lollipop the small icon is drawn as a silhouette, so a silhouette drawable is used
		// there and the launcher icon on older versions.
		boolean useWhiteIcon = (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP);
		return useWhiteIcon ? R.drawable.icon_silhouette : R.drawable.ic_launcher;
	}

	public static void showBigPictureNotification(String heading,
			String message, Bitmap bitmap, PendingIntent pendingIntent,
			Context context) {
		NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle();
		s.setBigContentTitle(heading);
		s.setSummaryText(message);
		s.bigPicture(bitmap);
		Notification notification = new NotificationCompat.Builder(context)
				.setSmallIcon(getSmallIcon())
				.setAutoCancel(true)
				.setContentIntent(pendingIntent)
				.setContentTitle(heading)
				.setContentText(message).setStyle(s).build();

		postNotification(notification, context, message.hashCode());
	}

	public static void postNotification(Notification notification,
			Context context, int code) {

		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// ONLY_ALERT_ONCE stops an update posted under the same id from sounding and vibrating
		// again.
		notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
		notification.sound = Uri.parse("android.resource://"
				+ context.getPackageName() + "/" + R.raw.notification_sound);
		// The priority field is set only from Jelly Bean on, the version that added it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			notification.priority = Notification.PRIORITY_MAX;
		}

		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.notify(code, notification);
	}

	public static void showNotification(GcmResults results, PendingIntent contentIntent,Context context) {
		if (!StringUtils.isBlank(results.getImage_url())) {
			new ImageDownloadTask(results, context,contentIntent).execute(results);
		} else {
			String body = "";
			if (!StringUtils.isBlank(results.getMessageDetails())) {
				body = results.getMessageDetails();
			} else {
				body = results.getMessageSubject();
			}
			showTextNotification(results.getMessageTitle(), body, contentIntent,
					context);
		}
	
	}
}
