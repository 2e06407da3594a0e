/*
 * Turns an incoming cloud message into a status bar notification. onReceive first stores its
 * context in a field, which showNotification needs. Only regular data messages have their title,
 * text and info extras read and shown, and other message types are acknowledged without a
 * notification.
 */
package com.mirevan.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.mirevan.flyerfloapp.FFLoginActivity;
import com.mirevan.flyerfloapp.R;

/*
 * A BroadcastReceiver that handles a notification from Google Cloud Messaging.
 * The intent is handled differently depending on the message type.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

	private NotificationManager notificationManager;
	Context context;
	
	
	private void showNotification(String title, String message, String contentInfo) {
		
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// Tapping the notification opens the login activity, and the new-task flag is needed
		// because it starts from a non-activity context.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
	               new Intent(context, FFLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), 0);

		NotificationCompat.Builder notificationBuilder =
		        new NotificationCompat.Builder(context)
		        .setSmallIcon(R.drawable.ic_launcher)
		        .setContentTitle(title)
		        .setContentText(message)
		        .setContentInfo(contentInfo);
		
		notificationBuilder.setContentIntent(contentIntent);
		
		// The fixed id 1 makes each new message replace the previous notification instead of
		// adding another.
		notificationManager.notify(1, notificationBuilder.build());

	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		
		this.context = context;
		
		String messageType = gcm.getMessageType(intent);

		if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
			Bundle extras = intent.getExtras();
			String title = extras.getString("contentTitle");
			String message = extras.getString("contentText");
			String contentInfo = extras.getString("contentInfo");
			
			showNotification (title, message, contentInfo);
		}
		
		setResultCode(Activity.RESULT_OK);
	}
}
