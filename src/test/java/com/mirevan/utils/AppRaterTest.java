/*
 * Drives AppRater through the counters it keeps in the "apprater" preferences: launch_count,
 * date_firstlaunch and dontshowagain. seventhLaunch seeds the state in which the next start must
 * show the rating dialog. button finds a dialog button by its text among the children of the
 * content frame's first view. Each test checks both the dialog and what was written back.
 */
package com.mirevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final SharedPreferences prefs = activity.getSharedPreferences("apprater", 0);

    /** Starts the rater as the seventh launch, four days after the first. */
    private Dialog seventhLaunch() {
        // Six stored launches plus this start make seven, and the first launch is 4 × 86,400,000
        // ms back. Each call resets these values, so it can be repeated within one test.
        prefs.edit().putLong("launch_count", 6)
                .putLong("date_firstlaunch", System.currentTimeMillis() - 4L * 24 * 60 * 60 * 1000).commit();
        AppRater.start(activity);
        return ShadowDialog.getLatestDialog();
    }

    private static Button button(Dialog dialog, String text) {
        ViewGroup layout = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The button row is taken to be the content layout's first child; any other layout ends in
        // the AssertionError below.
        ViewGroup buttons = (ViewGroup) layout.getChildAt(0);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof Button && ((Button) buttons.getChildAt(i)).getText().equals(text)) {
                return (Button) buttons.getChildAt(i);
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void earlyLaunchesAreCountedWithoutAsking() {
        AppRater.start(activity);
        AppRater.start(activity);

        // Each start adds one to launch_count, and after only two launches no dialog appears.
        assertEquals(2, prefs.getLong("launch_count", 0));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void rateOpensTheMarketPageAndNeverAsksAgain() {
        Dialog dialog = seventhLaunch();
        assertTrue(dialog.isShowing());

        button(dialog, "Rate").performClick();

        // Rate must start an activity whose data is the market URI for AppRater.appPackageName,
        // close the dialog and set dontshowagain.
        assertEquals("market://details?id=" + AppRater.appPackageName,
                shadowOf(activity).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("dontshowagain", false));
    }

    @Test
    public void noThanksNeverAsksAgainAndLaterOnlyCloses() {
        Dialog later = seventhLaunch();
        button(later, "Later").performClick();
        assertFalse(later.isShowing());
        // Later closes the dialog but leaves dontshowagain false, so the next seventh launch asks
        // again.
        assertFalse(prefs.getBoolean("dontshowagain", false));

        Dialog noThanks = seventhLaunch();
        button(noThanks, "No thanks").performClick();
        assertTrue(prefs.getBoolean("dontshowagain", false));
        AppRater.start(activity);
        // After No thanks, a further start shows no new dialog, and the latest dialog is still the
        // No thanks one.
        assertEquals(noThanks, ShadowDialog.getLatestDialog());
    }
}
