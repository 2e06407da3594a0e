package com.mirevan.flyerfloapp;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * FFDevPrefsActivity - shows developer preferences
 *
 */
public class FFDevPrefsActivity extends PreferenceActivity {

    /**
     * Loads the developer preferences screen.
     *
     * @param savedInstanceState the app's last known state if restoring
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // load the defaults from the XML shared preferences file
        addPreferencesFromResource(R.xml.dev_preferences);

    }

    /**
     * enters the current Activity
     */
    @Override
    protected void onStart() {
        // The enter call comes after super.onStart, and it is paired with leaveActivity in onStop
        // to keep the app-wide count balanced.
        super.onStart();
        ((FFApplication) this.getApplication()).enterActivity(this);
    }

    /**
     * leaves the current Activity
     */
    @Override
    protected void onStop() {
        // If this was the last started screen, the count reaches zero here and the exit is logged.
        super.onStop();
        ((FFApplication) this.getApplication()).leaveActivity(this);
    }


}
