/*
 * Runs on the UI thread when the location timeout fires. It stops location updates for the
 * listener and, if the postal code screen is resumed, shows the cannot-get-location dialog.
 */
package com.mirevan.flyerfloapp;

import android.location.LocationListener;
import android.location.LocationManager;

import com.mirevan.utils.Logger;

class LocationTimeoutRunnable implements Runnable
{
	public void run()
	{
		this.locationManager.removeUpdates(this.listener);
		// Skipped while paused so no dialog is built for a screen that is not in front.
		if(this.task.activity.isResumed)
		{
			this.task.activity.showError(ErrorType.CANT_GET_LOCATION_ERROR);
			Logger.log("FFPostalCodeActivityDebug", "Timeout!!!!!!");
		}
	}
	
	LocationTimeoutRunnable(LocationTimeoutTask task,
							LocationManager locationManager, 
							LocationListener listener) 
	{
		this.task = task;
		this.locationManager = locationManager;
		this.listener = listener;
	}
	
	final LocationTimeoutTask task;
	private final LocationManager locationManager;
	private final LocationListener listener;	
}
