/*
 * Sends a GCM receive intent through the receiver declared in the manifest and checks the
 * notification that results. message carries a message_type plus the title, text and info extras
 * that become the notification. deliver idles the main looper after the ordered broadcast so the
 * receiver's work is done before the assertions.
 */
package com.mirevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mirevan.flyerfloapp.FFLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GcmBroadcastReceiverTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    private static Intent message(String type) {
        return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", type)
                .putExtra("contentTitle", "New flyers").putExtra("contentText", "Maple Grocers has a new flyer")
                .putExtra("contentInfo", "2 new");
    }

    /** Delivers the message as Android does: an ordered broadcast to the receiver of the manifest. */
    private void deliver(Intent message) {
        context.sendOrderedBroadcast(message, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gcmMessagePostsANotificationThatOpensTheLogin() {
        deliver(message("gcm"));

        // The receiver must post under id 1; under any other id this lookup finds nothing and the
        // test fails.
        Notification notification = shadowOf(notifications).getNotification(1);
        assertEquals("New flyers", shadowOf(notification).getContentTitle().toString());
        assertEquals("Maple Grocers has a new flyer", shadowOf(notification).getContentText().toString());
        // Tapping the notification must open FFLoginActivity, named by the PendingIntent's saved
        // intent.
        assertEquals(FFLoginActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void otherMessageTypesPostNothing() {
        // deleted_messages is not the plain "gcm" type, so nothing may be posted.
        deliver(message("deleted_messages"));

        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }
}
