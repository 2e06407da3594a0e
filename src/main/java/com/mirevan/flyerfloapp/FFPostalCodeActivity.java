/*
 * Screen where the user supplies a postal code, either typed or taken from the device location,
 * and sends it to the server. Button clicks lock the form and show the spinner. The typed path
 * validates and submits directly, while the location path asks the network and GPS providers for
 * updates under a timeout timer and later confirms a reverse-geocoded code. Each path ends either
 * in a finished activity or in an error dialog whose OK button unlocks the form again. Helper
 * listeners and tasks reach the timer, handler and resume flag through package-level fields.
 */
package com.mirevan.flyerfloapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.mirevan.utils.RestRequest;

import java.util.Date;
import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class FFPostalCodeActivity extends Activity 
{
	// Methods:
	
	// Public
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ffpostal_code);
		// Read later by the submit callback, which routes to the start screen after a successful
		// save only when this flag is set.
		this.isOnStart = this.getIntent().getBooleanExtra("INTENT_EXTRA_ISONSTART", false);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		this.app = (FFApplication)this.getApplication();
		this.postalCodeInput = (EditText)this.findViewById(R.id.FFPostalCodeActivity_textView);
		// Prefills the field with the code last saved by a successful submit, or leaves it empty.
		postalCodeInput.setText(settings.getString("PREF_KEY_POSTAL_CODE", ""));
		this.api = new ApiRequest(this, settings);
		// The pattern accepts six characters alternating letter and digit, starting with a letter;
		// the first letter comes from a narrower set than the later ones. Input must already be
		// spaceless and upper-case.
		this.postalCodePattern = Pattern.compile(FFPostalCodeActivity.POSTAL_CODE_PATTERN_STRING);
		this.dismissListener = new ErrorDismissListener(this);
		this.spinner = (ProgressBar) this.findViewById(R.id.FFPostalCodeActivity_spinner);
		this.useLocationButton = (Button)this.findViewById(R.id.FFPostalCodeActivity_useLocationButton);
		this.useLocationButton.setOnClickListener(new UseLocationClickListener(this));
		this.continueButton = (Button)this.findViewById(R.id.FFPostalCodeActivity_continue_button);
		this.continueButton.setOnClickListener(new ContinueClickListener(this));
		// Created here on the UI thread so the location timeout task, which runs on a Timer
		// thread, can post its work back to this thread.
		this.handler = new Handler();
		// Starts with input enabled and the spinner hidden.
		this.setInputDisabled(false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_ffpostal_code, menu);
		return true;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// isResumed is read by the location timeout so no dialog is shown while the screen is
		// paused.
		this.isResumed = false;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		this.isResumed = true;
	}	
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// enterActivity and leaveActivity are called in matching onStart and onStop pairs.
		this.app.enterActivity(this);
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		this.app.leaveActivity(this);
	}

	// Protected
	
	protected String normalizePostalCode(String postalCodeRaw)
	{
		// Spaces are stripped and letters upper-cased before matching, so "k1a 0b1" becomes
		// "K1A0B1" and passes. On a mismatch it shows the invalid-code dialog and returns null,
		// which callers treat as stop.
		String result = null;
		postalCodeRaw = postalCodeRaw.replace(" ", "");
		String postalCodeNormalized = postalCodeRaw.toUpperCase();
		
		Matcher matcher = this.postalCodePattern.matcher(postalCodeNormalized);		
		
		if(matcher.matches())
		{
			result = postalCodeNormalized;
		}
		else
		{
			this.showError(ErrorType.BAD_POSTALCODE_ERROR);
		}
		
		return result;
	}
	
	protected void cancelLocationTimer()
	{
		// The null check lets this run when no timer is pending. The reference is cleared because
		// a cancelled Timer cannot schedule again, so requestLocation always builds a new one.
		if(this.locationTimer != null)
		{
			this.locationTimer.cancel();
			this.locationTimer = null;
		}
	}
	
	protected void showError(ErrorType errorType)
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		
		// Cancelling first stops a pending location timeout from raising a second dialog over this
		// one.
		this.cancelLocationTimer();

		switch(errorType)
		{
			case CANT_GET_LOCATION_ERROR:
				
					//Alert box or similar must be displayed in order to prompt users to
					//manually enter their Canadian postal code information

			    alertDialogBuilder.setTitle(FFPostalCodeActivity.POSTAL_ERROR_TITLE)
						.setMessage(FFPostalCodeActivity.POSTAL_ERROR_MESSAGE)
						.setPositiveButton("OK", dismissListener);

				break;
				
			case CANT_SUBMIT_POSTAL_CODE_ERROR:
				
				
				alertDialogBuilder.setTitle(FFPostalCodeActivity.POSTAL_ERROR_SERVER_ERROR_TITLE)
					.setMessage(FFPostalCodeActivity.POSTAL_ERROR_SERVER_UNAVAILABLE_MESSAGE)
					.setPositiveButton("OK", dismissListener);

				break;

			case BAD_POSTALCODE_ERROR:
				
				alertDialogBuilder.setTitle(FFPostalCodeActivity.POSTAL_ERROR_INVALID_TITLE)
					.setMessage(FFPostalCodeActivity.POSTAL_ERROR_INVALID_MESSAGE)
					.setPositiveButton("OK", dismissListener);
			break;
			
		}
		
		// Not cancelable, so the OK button and its dismissListener are the only way out, and the
		// form is always unlocked afterwards.
		alertDialogBuilder.setCancelable(false);
		AlertDialog  alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	
	}	
	
	protected void setInputDisabled(boolean disable)
	{
		// Locking disables both buttons and the field and removes its focusability. Unlocking
		// restores focus in touch mode so the field can be tapped again.
		if(disable)
		{
			this.useLocationButton.setEnabled(false);
			this.continueButton.setEnabled(false);
			this.postalCodeInput.setEnabled(false);
			this.postalCodeInput.setFocusable(false);
			this.spinner.setVisibility(View.VISIBLE);
		}
		else
		{
			this.useLocationButton.setEnabled(true);
			this.continueButton.setEnabled(true);
			this.postalCodeInput.setEnabled(true);
			this.postalCodeInput.setFocusableInTouchMode(true);
			this.spinner.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Accepts a fix only if it reports an accuracy of at most 2000 m and its timestamp is within
	 * 10000 ms of now in either direction. A fix 12 s old, or one with 2500 m accuracy, is
	 * rejected; exactly 2000 m passes because the test is "not greater than".
	 */
	protected boolean isFreshLocation(Location location)
	{
	    return location != null 
	    		&& location.hasAccuracy() 
	    		&& !(location.getAccuracy() > FFPostalCodeActivity.MAX_ACCURACY_METERS)
	    		&& (Math.abs(new Date().getTime() - location.getTime()) <= FFPostalCodeActivity.MAX_LOCATION_AGE_MS);
	}	
	
	protected void requestLocation()
	{
		// Any earlier timer is cancelled first, so only the newest request can time out.
		this.cancelLocationTimer();
		this.locationTimer = new Timer();
		LocationManager locationManager = (LocationManager)this.getSystemService(Context.LOCATION_SERVICE);
		// One listener serves both providers, and it is the same listener the timeout task later
		// unregisters.
		PostalLocationListener locationListener = new PostalLocationListener(this, locationManager);

		// request updates from both the network and the gps provider
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);		
		
		// After 10000 ms the task posts a runnable to the handler; that runnable removes the
		// listener and, if the screen is resumed, shows the cannot-get-location dialog.
		this.locationTimer.schedule(new LocationTimeoutTask(this, locationManager, locationListener), FFPostalCodeActivity.GET_LOCATION_TIMEOUT_MS);
	}
	
	protected void submitPostalCode(final String postalCode)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		String url = "https://" + settings.getString("PREF_KEY_API_URL", "") + settings.getString("PREF_KEY_EDIT_POSTAL_CODE_PATH", ""); 
		JSONObject params = new JSONObject();
		
		try 
		{
			params.put(FFPostalCodeActivity.POSTAL_CODE_PAYLOAD_KEY, postalCode);
			params.put(FFPostalCodeActivity.USER_ID_PAYLOAD_KEY, settings.getString("PREF_KEY_GUID", ""));
		} 
		catch (JSONException e) 
		{
			// The dialog's OK button unlocks the form, so returning here leaves no locked state
			// behind.
			this.showError(ErrorType.CANT_SUBMIT_POSTAL_CODE_ERROR);
			return;
		} 
		
		RestRequest submitRequest = this.api.post(url, params);

		submitRequest.executeAsync(true, new PostalCodeSubmitCallback(this, settings, postalCode));
	}
	
	// Fields
	
	protected Handler handler;
	protected Button continueButton;
	protected ProgressBar spinner;
	protected Button useLocationButton;
	protected EditText postalCodeInput;
	protected DialogInterface.OnClickListener dismissListener;
	protected FFApplication app;
	protected Pattern postalCodePattern;
	protected ApiRequest api;
	protected boolean isResumed;
	
	/**
	 * Pending location timeout, or null when none is scheduled.
	 */
	protected Timer locationTimer;
	protected boolean isOnStart;
	
	// Constants
	
	private static final String POSTAL_CODE_PATTERN_STRING = "^[ABCEGHJKLMNPRSTVXY]\\d[ABCEGHJKLMNPRSTVWXYZ]\\d[ABCEGHJKLMNPRSTVWXYZ]\\d$";
	
	private static final String POSTAL_ERROR_INVALID_TITLE = "Invalid Postal Code";
	private static final String POSTAL_ERROR_INVALID_MESSAGE = "The postal code doesn't appear to valid.  Please enter a Canadian postal code.";
	private static final String POSTAL_ERROR_MESSAGE = "We were unable to determine your postal code at this time. Please enter it manually.";
	private static final String POSTAL_ERROR_TITLE = "Unable to get Postal Code";
	private static final String POSTAL_ERROR_SERVER_ERROR_TITLE = "Unable to Contact Server";
	private static final String POSTAL_ERROR_SERVER_UNAVAILABLE_MESSAGE = "MireVan is currently under maintenance.  Please try again later.";
	
	private static final String POSTAL_CODE_PAYLOAD_KEY = "postalcode";
	private static final String USER_ID_PAYLOAD_KEY = "uid";
	
	/**
	 * Limits used by isFreshLocation; GET_LOCATION_TIMEOUT_MS sets how long requestLocation waits.
	 */
	public static final int MAX_ACCURACY_METERS = 2000;
	public static final int MAX_LOCATION_AGE_MS = 10000;
	private static final int GET_LOCATION_TIMEOUT_MS = 10000;
}
