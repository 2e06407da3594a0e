/*
 * Builds the signup screen with a postal code extra, submits an email, waits for the result dialog
 * and checks both outcomes: an accepted address is stored and the thanks dialog closes the screen,
 * while a rejected one leaves the form usable.
 */
package com.mirevan.flyerfloapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FFEmailSignupActivityTest {
    private FFEmailSignupActivity submit(String email) {
        // Wait.server() is called before the activity is built, and the same call later gives the
        // stored signups.
        Wait.server();
        FFEmailSignupActivity activity = Robolectric.buildActivity(FFEmailSignupActivity.class,
                new Intent().putExtra("INTENT_EXTRA_INVALID_POSTAL_CODE", "V6B1A1")).setup().get();
        activity.emailField.setText(email);
        activity.submitButton.performClick();
        // The form must lock as soon as it is submitted, before any reply arrives.
        assertFalse(activity.submitButton.isEnabled());
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return activity;
    }

    @Test
    public void signupIsKeptAndThanksClosesTheScreen() {
        FFEmailSignupActivity activity = submit("ann@example.com");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thanks for your interest!", shadowOf(dialog).getTitle());
        Wait.click(dialog);
        assertTrue(activity.isFinishing());
        // The postal code from the intent extra is expected in the stored record's name field.
        assertTrue(Wait.server().emails().stream().anyMatch(e ->
                e.optString("email").equals("ann@example.com") && e.optString("name").equals("V6B1A1")));
    }

    @Test
    public void rejectedSignupShowsTheErrorAndEnablesTheForm() {
        // Text without an address format is expected to come back as an error.
        FFEmailSignupActivity activity = submit("not an email");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Submission Error", shadowOf(dialog).getTitle());
        Wait.click(dialog);
        assertTrue(activity.submitButton.isEnabled());
        assertFalse(activity.isFinishing());
    }
}
