/*
 * Turns a location fix into a postal code off the UI thread with the platform Geocoder. Back on
 * the UI thread it either shows the cannot-get-location dialog or, for a valid code, asks the user
 * to confirm it. Yes submits the code via PostalCodeConfirmListener; No uses the activity's
 * dismiss listener to unlock the form.
 */
package com.mirevan.flyerfloapp;

import android.app.AlertDialog;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;

import com.mirevan.utils.Logger;

import java.io.IOException;
import java.util.List;

class ReverseGeocodeTask extends AsyncTask<Location, Void, String>
{
	@Override
	protected String doInBackground(Location... location) 
	{
		return this.reverseGeocode(location);
	}
	
	@Override
	protected void onPostExecute(String postalCodeRaw)
	{
		this.showConfirmDialog(postalCodeRaw);
	}	
	
	protected String reverseGeocode(Location... location)
	{
		Geocoder geocoder = new Geocoder(this.locationListener.activity);
		// Only the first location passed to execute is used.
		Location loc = location[0];
		List<Address> addresses = null;
		
		try 
		{
			// Asks for at most one address and returns its postal code. An empty list, an address
			// without a postal code, or an IO failure all yield null.
			addresses = geocoder.getFromLocation(loc.getLatitude(), loc.getLongitude(), 1);
			
			if( !addresses.isEmpty() )
			{
				return addresses.get(0).getPostalCode();
			}
		} 
		catch (IOException e) 
		{
			Logger.log("FFPostalCodeActivityDebug", "error reverse-gecoding location");
			return null;
		}
		return null;
	}

	protected void showConfirmDialog(String postalCode)
	{
		if(postalCode == null)
		{
			this.locationListener.activity.showError(ErrorType.CANT_GET_LOCATION_ERROR);
		}
		else
		{
			// The geocoded code goes through the same normalization as typed input; if it fails,
			// normalizePostalCode has already shown the invalid-code dialog.
			postalCode = this.locationListener.activity.normalizePostalCode(postalCode);
			
			if( postalCode != null )
			{
				// The timer is cancelled before the dialog opens so the timeout cannot stack a
				// second dialog on top of the confirmation.
				this.locationListener.activity.cancelLocationTimer();
				new AlertDialog.Builder(this.locationListener.activity)
					.setTitle(ReverseGeocodeTask.POSTAL_CODE_CONFIRM_TITLE)
					.setMessage(ReverseGeocodeTask.POSTAL_CODE_CONFIRM_QUESTION	+ postalCode	+ ReverseGeocodeTask.QUESTION_MARK)
					.setCancelable(false)
					.setPositiveButton(ReverseGeocodeTask.YES, new PostalCodeConfirmListener(this, postalCode))
					.setNegativeButton(ReverseGeocodeTask.NO, this.locationListener.activity.dismissListener).create().show();
			}
		}
	}
	
	ReverseGeocodeTask(PostalLocationListener locationListener) 
	{
		super();
		this.locationListener = locationListener;
	}

	final PostalLocationListener locationListener;
	
	private static final String YES = "YES";
	private static final String NO = "NO";
	private static final String POSTAL_CODE_CONFIRM_TITLE = "Is this your postal code?";
	private static final String POSTAL_CODE_CONFIRM_QUESTION = "Is your postal code ";
	private static final String QUESTION_MARK = "?";	
}
