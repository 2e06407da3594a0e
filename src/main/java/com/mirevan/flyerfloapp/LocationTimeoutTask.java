/*
 * Timer task for the location timeout. It runs on the Timer thread, so it only posts a
 * LocationTimeoutRunnable to the activity's handler, which runs that runnable on the UI thread
 * where dialogs may be shown.
 */
package com.mirevan.flyerfloapp;

import android.location.LocationListener;
import android.location.LocationManager;

import java.util.TimerTask;

class LocationTimeoutTask extends TimerTask   
{
	// Public Methods
	
	public void run()
	{
		this.activity.handler.post(new LocationTimeoutRunnable(this, this.locationManager, this.listener));
	}
	
	// Private Methods
	
	LocationTimeoutTask(FFPostalCodeActivity activity, 
						LocationManager locationManager, 
						LocationListener listener) 
	{
		super();
		this.activity = activity;
		this.locationManager = locationManager;
		this.listener = listener;
	}

	// Fields
	
	final FFPostalCodeActivity activity;		
	private final LocationManager locationManager;
	private final LocationListener listener;
}
