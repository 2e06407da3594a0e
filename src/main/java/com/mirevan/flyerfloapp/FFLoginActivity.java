/*
 * Gate screen that checks the device has a server-issued GUID, working Google Play services and a
 * current GCM registration id before routing into the app. checkRegistration runs on every resume
 * and checks those in order, starting at most one step per pass: requesting a GUID, showing the
 * Play services error dialog, or registering in the background. Only when all three are in place
 * does it launch the start screen and finish. The running flag stops overlapping attempts and is
 * cleared by showErrorDialog and retry. The registration id, the app version it was stored under
 * and its expiry live in default shared preferences.
 */
package com.mirevan.flyerfloapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;

import com.mirevan.utils.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.sql.Timestamp;

public class FFLoginActivity extends Activity {
	protected Handler handler;
	protected boolean running;
	protected FFApplication app;
	protected GoogleCloudMessaging gcm;
	protected String registrationId;
	protected AlertDialog errorDialog;
		
	/**
	 * Saves the id with the current versionCode and an expiry 604800000 ms ahead, which is 7 × 24
	 * × 3600 × 1000 ms, one week. getRegistrationId rejects the id once either the version or the
	 * expiry no longer holds. commit writes synchronously before returning.
	 */
	final void storeRegistrationId(Context context, String regid) {
		final SharedPreferences prefs = getGcmPreferences(context);
		int appVersion = getAppVersion(context);
		Logger.log("FFLoginActivityDebug", "Saving regId on app version " + appVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("registration_id", regid);
		editor.putInt("lastGccAppVersion", appVersion);
		// store the expiration time of our registration as now plus some week long interval
		long expirationTime = System.currentTimeMillis() + 604800000L;
		Logger.log("FFLoginActivityDebug", "Setting registration expiry time to " +
				new Timestamp(expirationTime));
		editor.putLong("onServerExpirationTimeMs", expirationTime);
		editor.commit();
	}
	
	/**
	 * Wraps NameNotFoundException in an unchecked RuntimeException, so callers never handle a
	 * checked failure.
	 */
	protected static int getAppVersion(Context context) {
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}
	
	/**
	 * A missing expiry reads as -1, which is always before the current time, so an id with no
	 * stored expiry counts as expired.
	 */
	private boolean isRegistrationExpired(Context context) {
	    final SharedPreferences prefs = getGcmPreferences(context);
	    long expirationTime =
	            prefs.getLong("onServerExpirationTimeMs", -1);
	    // it expires before now
	    if (System.currentTimeMillis() > expirationTime)
	    	return true;
	    else
	    	return false;
	}
	
	private void registerInBackground(final Context context) {
		new GcmRegisterTask(this, context).execute(null, null, null);
	}
	
	private SharedPreferences getGcmPreferences(Context context) {
		// note we are using default shared prefs instead of GCM stuff
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Returns "" when no id is stored, when it was saved under a different versionCode, or when it
	 * has expired. A missing version reads as Integer.MIN_VALUE, so it mismatches unless the
	 * current versionCode is that same value.
	 */
	protected String getRegistrationId(Context context) {
		final SharedPreferences prefs = getGcmPreferences(context);
		String registrationId = prefs.getString("registration_id", "");
		if (registrationId.length() == 0) {
			Logger.log("FFLoginActivityDebug", "Registration not found.");
			registrationId = "";
		} else {
			int registeredVersion =
					prefs.getInt("lastGccAppVersion", Integer.MIN_VALUE);
			int currentVersion = getAppVersion(context);
			if (registeredVersion != currentVersion || isRegistrationExpired(context)) {
				Logger.log("FFLoginActivityDebug", "App version changed or registration expired.");
				registrationId = "";
			}
		}
		return registrationId;
	}
	
	protected void checkRegistration() {
		// Re-entry guard, because onResume can call this again while a GUID request or background
		// registration is still running.
		if (!isInProgress()) {
			setInProgress(true);
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			String guid = prefs.getString("PREF_KEY_GUID", "");
			registrationId = getRegistrationId(this);
			int googlePlayServicesStatus = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
			// A GUID equal to the resource default means none has been issued yet, so this pass
			// stops here without checking Play services or the registration.
			if (guid.equals(this.getResources().getString(R.string.pref_GUID_value_default))) {
				// we don't have a GUID
				Logger.log("FFLoginActivityDebug", "getting new id");
				// request GUID from the server
				new ApiRequest(this, prefs)
					.get("https://" + prefs.getString("PREF_KEY_API_URL", "") +
							prefs.getString("PREF_KEY_NEW_USER_PATH", ""), null)
					.executeAsync(true, new LoginResponseCallback(this, prefs));
			} else if (googlePlayServicesStatus !=  ConnectionResult.SUCCESS) {
				// Google Play services failure
				GooglePlayServicesUtil.getErrorDialog(googlePlayServicesStatus, this, 1).show();
			} else if (registrationId.length() == 0) {
				// need to (re)obtain a registration id
				registerInBackground(this);
			} else {
				// running is left true here because the activity finishes right after routing.
				launchApp();
				finish();
			}
		}
	}
	
	protected void setInProgress(boolean running) {
		this.running = running;
	}
	
	/**
	 * Clears the guard first so that a later checkRegistration can proceed; the runnable goes to
	 * the handler created in onCreate.
	 */
	protected void retry() {
		setInProgress(false);
		handler.post(new LoginStartRunnable(this));
	}
	
	protected boolean isInProgress() {
		return running;
	}
	
	protected void launchApp() {
		app.routeToStartScreen(this);
	}
	
	/**
	 * Clears the guard after showing the dialog so that the next resume or retry can start a fresh
	 * attempt.
	 */
	protected void showErrorDialog() {
		errorDialog.show();
		setInProgress(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, from the Play services error dialog, is handled; results for other
		// codes are ignored.
		switch (requestCode) {
		case 1:
			// assume it worked. note the problem may have been something
			// else like a connection failure in which case play services
			// would still fail and we would launch the dialog.
			// retry from scratch.
			retry();
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fflogin);
		app = (FFApplication)getApplication();
		AlertDialog.Builder errorDialogBuilder = new AlertDialog.Builder(this);
		app.buildErrorDialog(errorDialogBuilder, ErrorType.LOGIN_ERROR);
		errorDialogBuilder
			.setCancelable(false)
			.setPositiveButton("Retry", new LoginDismissListener(this));
		handler = new Handler();
		errorDialog = errorDialogBuilder.create();
		this.running = false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_flo, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    case R.id.devPrefs_button:
	    	startActivity(new Intent(this, FFDevPrefsActivity.class));
	    	return true;
	    }
	    // Returns false for any other item so that the default handling still applies.
	    return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkRegistration();
	}

	@Override
	protected void onStart() {
		super.onStart();
		app.enterActivity(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		app.leaveActivity(this);
	}
}
