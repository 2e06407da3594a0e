/*
 * Handles the signup button. It marks the form busy, builds a JSON body from the typed email, the
 * stored postal code and the stored user id, and posts it asynchronously to an address built from
 * shared preferences. The reply goes to EmailSubmitCallback, which keeps this listener so that
 * later dialog handlers can reach the activity.
 */
package com.mirevan.flyerfloapp;

import android.content.SharedPreferences;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

class EmailSignupClickListener implements View.OnClickListener {
    final FFEmailSignupActivity activity;

    private final SharedPreferences preferences;
    private final String postalCode;

    EmailSignupClickListener(FFEmailSignupActivity activity, SharedPreferences prefs, String postalCode) {
        this.activity = activity;
        preferences = prefs;
        this.postalCode = postalCode;
    }

    @Override
    public void onClick(View v) {
        // Busy stays set until an OK button in EmailSubmitErrorListener or
        // EmailSubmitSuccessListener clears it.
        activity.setFormBusy(true);

        String submitEmailPath = preferences.getString("PREF_KEY_SUBMIT_EMAIL_PATH", "");

        // Host and path are read from two separate preferences and joined after an https scheme.
        String url = "https://" + preferences.getString("PREF_KEY_API_URL", "") + submitEmailPath;

        JSONObject json = new JSONObject();
        try {
            json.put("comment", "Unsupported postal code mailing list - postal code is set to name field")
            .put("email", activity.emailField.getText())
            .put("name", postalCode)
            .put("userid", preferences.getString("PREF_KEY_GUID", ""));
        } catch (JSONException e) {
            // Never happens
        }

        activity.api.post(url, json)
                .executeAsync(true, new EmailSubmitCallback(this));
    }
}
