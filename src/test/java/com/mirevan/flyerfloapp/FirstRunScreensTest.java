/*
 * Tests the first-run screens and developer settings. These are the GL screen that stores the
 * renderer's maximum texture size, the terms screen in start-up mode and when opened later from
 * the feed menu, and the developer preferences opened from the launcher menu. Routing is read from
 * the shadow application's queue of started activities, and stored flags from the default
 * preferences.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;

import stubhost.GlStandIn;

/** The texture size screen, the terms and the developer preferences. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunScreensTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

    @Test
    public void glViewStoresTheRenderersTextureSizeAndRoutesOn() throws Exception {
        ActivityController<FFDummyGLView> gl = Robolectric.buildActivity(FFDummyGLView.class).setup();

        // GlStandIn creates the surface for the activity. By the time it returns, the size has
        // been stored and the activity is finishing. The pause and stop calls then complete its
        // lifecycle.
        GlStandIn.createSurface(gl.get());
        assertTrue(gl.get().isFinishing());
        gl.pause().stop();

        assertEquals(GlStandIn.MAX_TEXTURE_SIZE, prefs.getInt("PREF_KEY_MAX_TEXTURE", 0));
        assertEquals(FFTosActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void acceptingTermsOnFirstRunStoresItAndRoutesToPostalCode() {
        prefs.edit().putInt("PREF_KEY_MAX_TEXTURE", 2048).commit();
        FFTosActivity tos = Robolectric.buildActivity(FFTosActivity.class,
                new Intent().putExtra("INTENT_EXTRA_ISONSTART", true)).setup().get();
        assertTrue(((TextView) tos.findViewById(R.id.toc_textView)).getText().toString().startsWith("Terms and Conditions"));

        tos.findViewById(R.id.accept_buttonView).performClick();

        assertTrue(prefs.getBoolean("PREF_KEY_ACCEPTED_TOS", false));
        assertEquals(FFPostalCodeActivity.class.getName(), app.getNextStartedActivity().getComponent().getClassName());
        assertTrue(tos.isFinishing());
    }

    @Test
    public void termsOpenedLaterFromTheFeedMenuOnlyClose() {
        Wait.server();
        prefs.edit().putString("PREF_KEY_POSTAL_CODE", "M5V2T6").commit();
        FFFloActivity feed = Robolectric.buildActivity(FFFloActivity.class).setup().get();
        // The terms entry is triggered through the options panel. A true return means the menu
        // handled the item.
        assertTrue(feed.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.tos_button, 0));
        Intent intent = app.getNextStartedActivity();
        assertEquals(FFTosActivity.class.getName(), intent.getComponent().getClassName());
        FFTosActivity tos = Robolectric.buildActivity(FFTosActivity.class, intent).setup().get();

        tos.findViewById(R.id.accept_buttonView).performClick();

        // Opened from the menu, accepting only closes the screen: the flag stays false and nothing
        // else starts.
        assertFalse(prefs.getBoolean("PREF_KEY_ACCEPTED_TOS", false));
        assertNull(app.getNextStartedActivity());
        assertTrue(tos.isFinishing());
    }

    @Test
    public void devPrefsOpenFromLoginMenuAndListEveryKey() {
        // The texture size and accepted terms are preset so the launcher is in a known state when
        // its menu is used.
        prefs.edit().putInt("PREF_KEY_MAX_TEXTURE", 4096).putBoolean("PREF_KEY_ACCEPTED_TOS", true).commit();
        FFLoginActivity login = Robolectric.buildActivity(FFLoginActivity.class).create().get();
        login.onOptionsItemSelected(new RoboMenuItem(R.id.devPrefs_button));
        Intent intent = app.getNextStartedActivity();
        assertEquals(FFDevPrefsActivity.class.getName(), intent.getComponent().getClassName());

        FFDevPrefsActivity devPrefs = Robolectric.buildActivity(FFDevPrefsActivity.class, intent).setup().get();

        // Each key must have a preference entry, so a missing key names itself in the failure
        // message.
        for (String key : new String[] {"PREF_KEY_API_URL", "PREF_KEY_CDN_URL", "PREF_KEY_NEW_USER_PATH",
                "PREF_KEY_EDIT_USER_PATH", "PREF_KEY_EDIT_POSTAL_CODE_PATH", "PREF_KEY_FLO_PATH",
                "PREF_KEY_SUBMIT_FEEDBACK_PATH", "PREF_KEY_SUBMIT_EMAIL_PATH", "PREF_KEY_METRIC_UPLOAD_PATH",
                "PREF_KEY_GUID", "PREF_KEY_POSTAL_CODE", "PREF_KEY_ACCEPTED_TOS", "PREF_KEY_MAX_TEXTURE"}) {
            assertNotNull(key, devPrefs.findPreference(key));
        }
    }
}
