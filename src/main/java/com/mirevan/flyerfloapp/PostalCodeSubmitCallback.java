/*
 * Handles the postal code submit response by its Code field. 200 saves the code and closes the
 * screen, 402 opens email signup with the code, and anything else shows the server error dialog.
 */
package com.mirevan.flyerfloapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mirevan.utils.Logger;
import com.mirevan.utils.RequestCallback;
import com.mirevan.utils.RestRequest;

import org.json.JSONObject;

class PostalCodeSubmitCallback implements RequestCallback 
{
	// Public Methods
	
	public void onCompleted(RestRequest submitRequest) 
	{
		int code = 0;
		
		JSONObject submitResponse = (JSONObject)submitRequest.getResult();
		
		try
		{
			// A null or non-JSON result, or a missing Code, lands in the catch. Its dialog's OK
			// button unlocks the form, because the early return skips the unlock below.
			code = submitResponse.getInt("Code");
		}
		catch(Exception e)
		{
			this.activity.showError(ErrorType.CANT_SUBMIT_POSTAL_CODE_ERROR);
			return;
		}
		
		Logger.log("FFPostalCodeActivityDebug", submitResponse.toString());
		
		switch(code)
		{
			case 200:
				this.preferences.edit().putString("PREF_KEY_POSTAL_CODE", this.postalCode).commit();
				this.activity.setResult(Activity.RESULT_OK);

				if(this.activity.isOnStart)
				{
					// Only when the screen was launched at app start does a save also route to the
					// start screen before this screen finishes.
					this.activity.app.routeToStartScreen(this.activity);

				}
				this.activity.finish();
				break;
				
			case 402:
				Intent intent = new Intent(this.activity, FFEmailSignupActivity.class);
				intent.putExtra("INTENT_EXTRA_INVALID_POSTAL_CODE", this.postalCode);
				this.activity.startActivity(intent);
			break;

			default:
				// show error dialog, reset
				this.activity.showError(ErrorType.CANT_SUBMIT_POSTAL_CODE_ERROR);
				break;
		}
		// Runs for every code that was read, including 402, where this screen stays open beneath
		// the signup activity.
		this.activity.setInputDisabled(false);
	}
	
	// Private Methods
	
	PostalCodeSubmitCallback(FFPostalCodeActivity activity, 
							 SharedPreferences preferences, 
							 String postalCode) 
	{
		this.activity = activity;
		this.preferences = preferences;
		this.postalCode = postalCode;
	}
	
	// Fields
	
	final FFPostalCodeActivity activity;
	private final SharedPreferences preferences;
	private final String postalCode;
}
