/*
 * Location callback for FFPostalCodeActivity that takes the first location the activity accepts,
 * stops listening on the LocationManager it was given and starts a ReverseGeocodeTask with that
 * location; the provider and status callbacks do nothing.
 */
package com.mirevan.flyerfloapp;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

class PostalLocationListener implements LocationListener
{
	// Public Methods

	public void onLocationChanged(Location location)
	{
		// stale or inaccurate fixes are ignored; the location timer reports a failure if no fresh fix comes
		if(this.activity.isFreshLocation(location))
		{
			// Unregistering before the task starts means a later location cannot start a second
			// reverse geocode.
			this.locationManager.removeUpdates(this);
			new ReverseGeocodeTask(this).execute(location);
		}
	}

	public void onProviderDisabled(String provider)
	{
	}

	public void onProviderEnabled(String provider)
	{
	}

	public void onStatusChanged(String provider, int status, Bundle extras)
	{
	}

	// Private Methods

	PostalLocationListener(FFPostalCodeActivity activity, LocationManager locationManager)
	{
		this.activity = activity;
		this.locationManager = locationManager;
	}

	// Fields

	final FFPostalCodeActivity activity;
	/**
	 * Kept only so this listener can unregister itself from the same manager it was registered
	 * with.
	 */
	private final LocationManager locationManager;
}
