/*
 * Fills in and submits the feedback form with a stored user id, waits for the result dialog and
 * checks both outcomes: accepted feedback is stored and the thanks dialog closes the screen, while
 * rejected feedback leaves the form usable.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FFFeedbackActivityTest {
    private FFFeedbackActivity send(String comment) {
        Wait.server();
        // The id stored under PREF_KEY_GUID is expected later as the record's userid, and commit
        // makes it present before the activity starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREF_KEY_GUID", "user-9").commit();
        FFFeedbackActivity activity = Robolectric.buildActivity(FFFeedbackActivity.class).setup().get();
        activity.nameField.setText("Ann");
        activity.emailField.setText("ann@example.com");
        activity.messageField.setText(comment);
        activity.submitButton.performClick();
        // Submitting must lock the form before any reply arrives.
        assertFalse(activity.submitButton.isEnabled());
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    @Test
    public void feedbackIsKeptAndThanksClosesTheScreen() {
        // The accented text checks that non-ASCII comments arrive unchanged.
        FFFeedbackActivity activity = send("Très pratique, more bakeries please");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thanks for the feedback", shadowOf(dialog).getTitle());
        Wait.click(dialog);
        assertTrue(activity.isFinishing());
        // The name, the comment and the user id must all be found in one stored record.
        assertTrue(Wait.server().feedback().stream().anyMatch(f -> f.optString("comment").equals("Très pratique, more bakeries please")
                && f.optString("name").equals("Ann") && f.optString("userid").equals("user-9")));
    }

    @Test
    public void rejectedFeedbackShowsTheErrorAndTheFormCanBeUsedAgain() {
        // A comment of a single space is expected to be rejected.
        FFFeedbackActivity activity = send(" ");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Problem sending feedback", shadowOf(dialog).getTitle());
        Wait.click(dialog);
        assertTrue(activity.submitButton.isEnabled());
        assertFalse(activity.isFinishing());
    }
}
