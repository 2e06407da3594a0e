/*
 * Tests FFPostalCodeActivity: entering a code, the error cases, and getting a code from a location
 * fix. open() builds the screen in start-up or from-feed mode through the ISONSTART extra.
 * submit() types a code and presses continue. The outcome is read from the stored preference, the
 * activity's result, the started activities, or the latest alert dialog.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class FFPostalCodeActivityTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Sets up the server before each test, since every submission is checked against it.
        Wait.server();
    }

    /**
     * With onStart true the screen routes onward itself. With false it only returns a result, as
     * when the feed opened it.
     */
    private FFPostalCodeActivity open(boolean onStart) {
        return Robolectric.buildActivity(FFPostalCodeActivity.class,
                new Intent().putExtra("INTENT_EXTRA_ISONSTART", onStart)).setup().get();
    }

    /**
     * Returns the latest dialog right after the click. It is null if the dialog only appears after
     * a server reply, so those tests wait instead.
     */
    private static AlertDialog submit(FFPostalCodeActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.FFPostalCodeActivity_textView)).setText(code);
        activity.findViewById(R.id.FFPostalCodeActivity_continue_button).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void servedCodeIsStoredAndRoutesToTheFeed() {
        // A stored texture size and accepted terms are set so the start-up route leads to the
        // feed.
        prefs.edit().putInt("PREF_KEY_MAX_TEXTURE", 2048).putBoolean("PREF_KEY_ACCEPTED_TOS", true).commit();
        FFPostalCodeActivity activity = open(true);

        // The entry is stored upper-cased without the space: "m5v 2t6" becomes "M5V2T6".
        submit(activity, "m5v 2t6");
        Wait.until(activity::isFinishing);

        assertEquals("M5V2T6", prefs.getString("PREF_KEY_POSTAL_CODE", ""));
        assertEquals(FFFloActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void openedFromTheFeedItReturnsOk() {
        FFPostalCodeActivity activity = open(false);

        submit(activity, "K1A 0B1");
        Wait.until(activity::isFinishing);

        // From the feed the screen only reports RESULT_OK and starts nothing.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNull(app.getNextStartedActivity());
    }

    @Test
    public void badCodeShowsInvalidPostalCode() {
        FFPostalCodeActivity activity = open(true);

        // "12345" is rejected without waiting, so the dialog is already showing when submit
        // returns.
        AlertDialog dialog = submit(activity, "12345");

        assertEquals("Invalid Postal Code", shadowOf(dialog).getTitle());
        Wait.click(dialog);
        // Dismissing the dialog re-enables the continue button so that the user can try again.
        assertTrue(((Button) activity.findViewById(R.id.FFPostalCodeActivity_continue_button)).isEnabled());
    }

    @Test
    public void unservedCodeOpensEmailSignup() {
        // A well-formed code that the server does not serve opens the email signup and passes the
        // normalised code.
        FFPostalCodeActivity activity = open(true);

        submit(activity, "V6B 1A1");
        // Peeking waits without consuming, so the intent can then be taken by
        // getNextStartedActivity.
        Wait.until(() -> app.peekNextStartedActivity() != null);

        Intent intent = app.getNextStartedActivity();
        assertEquals(FFEmailSignupActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("V6B1A1", intent.getStringExtra("INTENT_EXTRA_INVALID_POSTAL_CODE"));
    }

    @Test
    public void unreachableServerShowsTheError() {
        prefs.edit().putString("PREF_KEY_API_URL", "localhost:1").commit();
        FFPostalCodeActivity activity = open(true);

        submit(activity, "M5V 2T6");
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("Unable to Contact Server", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void useLocationGeocodesAFreshFixAndSubmitsItWhenConfirmed() {
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FFPostalCodeActivity activity = open(false);

        activity.findViewById(R.id.FFPostalCodeActivity_useLocationButton).performClick();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.6431);
        fix.setLongitude(-79.3872);
        fix.setAccuracy(50);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Is this your postal code?", shadowOf(confirm).getTitle());
        Wait.click(confirm);
        Wait.until(activity::isFinishing);
        assertEquals("M5V3L9", prefs.getString("PREF_KEY_POSTAL_CODE", ""));
    }

    @Test
    public void noFixWithinTenSecondsShowsTheError() {
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        FFPostalCodeActivity activity = open(false);

        activity.findViewById(R.id.FFPostalCodeActivity_useLocationButton).performClick();
        long start = System.currentTimeMillis();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertTrue(System.currentTimeMillis() - start >= 9000);
        assertEquals("Unable to get Postal Code", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
