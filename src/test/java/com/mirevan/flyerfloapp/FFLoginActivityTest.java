/*
 * Tests the launcher screen FFLoginActivity: the default preferences it writes, first registration
 * with the server, a retry after a connection failure, and routing straight on when the stored
 * registration is still valid. Each test reads where the activity went from the shadow
 * application's queue of started activities.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class FFLoginActivityTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void launcherOpensWithDefaultPreferences() {
        FFLoginActivity activity = Robolectric.buildActivity(FFLoginActivity.class).create().get();

        assertEquals("localhost:8443", prefs.getString("PREF_KEY_API_URL", ""));
        assertEquals(activity.getString(R.string.pref_GUID_value_default), prefs.getString("PREF_KEY_GUID", ""));
        assertEquals("", prefs.getString("PREF_KEY_POSTAL_CODE", null));
    }

    @Test
    public void freshInstallGetsUserIdRegistersPushAndRoutesOn() {
        Wait.server();
        ActivityController<FFLoginActivity> login = Robolectric.buildActivity(FFLoginActivity.class).setup();

        Wait.until(() -> login.get().isFinishing());

        String uid = prefs.getString("PREF_KEY_GUID", "");
        assertNotEquals(login.get().getString(R.string.pref_GUID_value_default), uid);
        assertEquals(prefs.getString("registration_id", null), Wait.server().tokenOf(uid));
        assertEquals(FFDummyGLView.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedCallShowsRetryDialogAndRetryChecksAgain() {
        Wait.server();
        // An unreachable URL makes the first call fail and show "Connection Error".
        prefs.edit().putString("PREF_KEY_API_URL", "localhost:1").commit();
        ActivityController<FFLoginActivity> login = Robolectric.buildActivity(FFLoginActivity.class).setup();

        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Connection Error", shadowOf(dialog).getTitle());

        // The URL is pointed back at the reachable default before the dialog is clicked, so the
        // retry succeeds and routing continues.
        prefs.edit().putString("PREF_KEY_API_URL", "localhost:8443").commit();
        Wait.click(dialog);
        Wait.until(() -> login.get().isFinishing());
        assertEquals(FFDummyGLView.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void validRegistrationRoutesStraightOn() {
        prefs.edit().putString("PREF_KEY_GUID", "known-user")
                .putString("registration_id", "token")
                .putInt("lastGccAppVersion", 1)
                .putLong("onServerExpirationTimeMs", System.currentTimeMillis() + 60000)
                .putInt("PREF_KEY_MAX_TEXTURE", 2048)
                .commit();

        ActivityController<FFLoginActivity> login = Robolectric.buildActivity(FFLoginActivity.class).setup();

        assertTrue(login.get().isFinishing());
        Intent next = app.getNextStartedActivity();
        assertEquals(FFTosActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("INTENT_EXTRA_ISONSTART", false));
        assertNull(app.getNextStartedActivity());
    }
}
