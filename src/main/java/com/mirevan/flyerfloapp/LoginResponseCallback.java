/*
 * Handles the login response. A failed request, or a response without uid, shows the error dialog;
 * otherwise the uid is saved as the user id and the login flow is retried.
 */
package com.mirevan.flyerfloapp;

import android.content.SharedPreferences;

import com.mirevan.utils.RequestCallback;
import com.mirevan.utils.RestRequest;

import org.json.JSONException;
import org.json.JSONObject;

class LoginResponseCallback implements RequestCallback 
{
	public void onCompleted(RestRequest responseRequest) 
	{
		if(!responseRequest.isSuccess())
		{
			activity.showErrorDialog();
		}
		else 
		{
			JSONObject response = (JSONObject)responseRequest.getResult();
			String uid = null;
			
			try
			{
			 	// getString throws when uid is absent, leaving uid null for the check below.
			 	uid = response.getString("uid");
			}
			catch(JSONException e)
			{
				// uid is null. handled below.
			}
			
			if(uid == null)
			{
				activity.showErrorDialog(); 
			}
			else
			{
				//store uid. then we can restart the app flow
				
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString("PREF_KEY_GUID", uid);
				// commit writes synchronously, so the id is saved before retry restarts the flow.
				editor.commit();
				activity.retry();
			}
		}
	}
	
	LoginResponseCallback(FFLoginActivity activity, SharedPreferences preferences)
	{
		this.activity = activity;
		this.preferences = preferences;

	}
	private final FFLoginActivity activity;
	private final SharedPreferences preferences;
	
}
