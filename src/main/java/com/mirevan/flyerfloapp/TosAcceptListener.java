/*
 * One listener class serves both terms buttons, and the accept flag decides which one it is.
 * Accepting stores a flag in default shared preferences and notifies the app; in either case the
 * terms activity then finishes.
 */
package com.mirevan.flyerfloapp;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

class TosAcceptListener implements View.OnClickListener {
    final FFTosActivity activity;
    private final boolean accepted;

    TosAcceptListener(FFTosActivity parent, boolean accept) {
        activity = parent;
        accepted = accept;
    }

    @Override
    public void onClick(View v) {
        if (accepted) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            // commit writes synchronously, so the flag is stored before onTosAccepted runs.
            prefs.edit().putBoolean("PREF_KEY_ACCEPTED_TOS", true).commit();
            activity.app.onTosAccepted(activity);
        }

        activity.finish();
    }
}
