/*
 * Background task that registers the device for cloud messaging and sends the resulting token,
 * with the stored user id, to the server. It saves the id locally when the server answers with
 * code 200. The boolean result comes back on the UI thread, where failure shows the login
 * activity's error dialog and success calls retry.
 */
package com.mirevan.flyerfloapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.mirevan.utils.RestRequest;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.json.JSONObject;

class GcmRegisterTask extends AsyncTask<Void, Void, Boolean> 
{
	protected Boolean doInBackground(Void... params) 
	{
		return this.runRegistration(params);
	}
	
	protected Boolean runRegistration(Void... params)  
	{
        try 
        {
        	// The messaging client is created once and kept on the activity for later runs.
        	if (activity.gcm == null) 
            {
                activity.gcm = GoogleCloudMessaging.getInstance(this.context);
            }
            
            // The id is placed on the activity before the server confirms it; only the 200 branch
            // stores it.
            activity.registrationId = activity.gcm.register("YOUR_GCM_SENDER_ID");
            
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(activity);
            JSONObject payload = new JSONObject();
            payload.put("token", activity.registrationId);
            payload.put("uid", settings.getString("PREF_KEY_GUID", ""));
            ApiRequest api = new ApiRequest(activity, settings);
            RestRequest regRequest = api.post("https://" + settings.getString("PREF_KEY_API_URL", "") + settings.getString("PREF_KEY_EDIT_USER_PATH", ""), payload); 
            
            // A false return from execute2 ends the task as a failure without reading a result.
            if( !regRequest.execute2(true) )
            {
            	return Boolean.FALSE;
            }
            
            JSONObject regResult = (JSONObject)regRequest.getResult();
            // A result that is not a JSON object, or that lacks Code, throws and is caught below;
            // any code other than 200 also counts as failure.
            int code = regResult.getInt("Code");
            
            switch(code)
            {
            	case 200:
            		activity.storeRegistrationId(context, activity.registrationId);
            		break;
            		
            	default:
            		return Boolean.FALSE;
            }
            
        } 
        catch(Exception e) 
        {
           	// Every exception, whether from registration, payload building or the response,
           	// becomes a FALSE result.
           	return Boolean.FALSE;
        }
        
        return Boolean.TRUE;
	}
	
	protected void onPostExecute(Boolean success)
	{
		this.onRegistered(success);
	}
	
	/**
	 * onPostExecute runs on the UI thread, so both branches may touch the activity's views.
	 */
	protected void onRegistered(Boolean success)
	{
        if( !success )
        {
        	activity.showErrorDialog();
        }
        else
        {
        	activity.retry();
        }
	}

    GcmRegisterTask(FFLoginActivity activity, Context context)
    {
    	super();
    	this.activity = activity;
    	this.context = context;
    }
    
    private final Context context;
    final FFLoginActivity activity;
}
