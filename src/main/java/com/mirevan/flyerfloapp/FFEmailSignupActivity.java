/*
 * Builds an email signup form from a text field and a submit button, and hands the button's click
 * handling to EmailSignupClickListener together with the default shared preferences and the
 * invalid postal code passed in the starting intent. onStart and onStop report to FFApplication's
 * active-screen count, which logs app entry and exit.
 */
package com.mirevan.flyerfloapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.Button;
import android.widget.EditText;

public class FFEmailSignupActivity extends Activity {

	protected FFApplication app;
	protected Button submitButton;
	protected EditText emailField;

    protected ApiRequest api;

    /**
     * Toggles the field and button together, so while busy the address can't be edited or
     * submitted again.
     */
    void setFormBusy(boolean isBusy) {

        this.emailField.setEnabled(!isBusy);
        this.submitButton.setEnabled(!isBusy);

    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ffemail_signup);

		this.app = (FFApplication) getApplication();

        this.emailField = (EditText) findViewById(R.id.FFEmailSignupActivity_emailEditText);
        this.submitButton = (Button) findViewById(R.id.FFEmailSignupActivity_submitButton);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		// The starting intent must carry extras, since getExtras() returns null when it has none.
		Bundle extras = getIntent().getExtras();

		String invalidPostalCode = extras.getString("INTENT_EXTRA_INVALID_POSTAL_CODE");

        this.api = new ApiRequest(this, prefs);
        this.submitButton.setOnClickListener(new EmailSignupClickListener(this, prefs, invalidPostalCode));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_ffemail_signup, menu);
		return true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.app.enterActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with enterActivity in onStart, so the application's count falls back to zero only
		// when no screen is visible.
		this.app.leaveActivity(this);
	}

}
