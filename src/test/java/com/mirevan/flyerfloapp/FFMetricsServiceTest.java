/*
 * Tests that FFMetricsService keeps logged events in local storage until an upload succeeds. The
 * test calls onHandleIntent directly, so each step finishes before the next assertion. Switching
 * the API URL between an unreachable and a reachable server shows that a failed upload keeps the
 * events and a successful one deletes them after the server receives them.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FFMetricsServiceTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Counts the stored events through the service's query, closing the cursor so that repeated
     * counts do not leak it.
     */
    private static int storedEvents(FFMetricsService service) {
        Cursor cursor = service.queryActions();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void loggedEventsAreStoredAndDeletedOnlyOnceUploaded() {
        Wait.server();
        prefs.edit().putString("PREF_KEY_GUID", "metrics-user").commit();
        FFMetricsService service = Robolectric.buildService(FFMetricsService.class).create().get();

        service.onHandleIntent(FFMetricsService.buildLogIntent(context, MetricsEvent.ENTER_PAGE, "2", 101));
        // An event may carry a null item and flyer id -1. Both events are stored, so the count is
        // 2.
        service.onHandleIntent(FFMetricsService.buildLogIntent(context, MetricsEvent.EXIT_APP, null, -1));
        assertEquals(2, storedEvents(service));

        // With the server unreachable, the upload fails and both events stay stored.
        prefs.edit().putString("PREF_KEY_API_URL", "localhost:1").commit();
        service.onHandleIntent(FFMetricsService.buildUploadIntent(context));
        assertEquals(2, storedEvents(service));

        prefs.edit().putString("PREF_KEY_API_URL", "localhost:8443").commit();
        service.onHandleIntent(FFMetricsService.buildUploadIntent(context));
        assertEquals(0, storedEvents(service));
        // The server's record keeps the event as action "ENTER PAGE" with the item, the flyer and
        // the stored user id.
        assertTrue(Wait.server().metrics().stream().anyMatch(m -> m.optString("action").equals("ENTER PAGE")
                && m.optString("itemid").equals("2") && m.optInt("flyerid") == 101
                && m.optString("userid").equals("metrics-user")));
    }
}
