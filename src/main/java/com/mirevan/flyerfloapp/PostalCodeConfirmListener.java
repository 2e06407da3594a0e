/*
 * Yes-button handler of the reverse-geocode confirm dialog. It submits the confirmed postal code
 * through the activity, reached via the geocode task's location listener.
 */
package com.mirevan.flyerfloapp;

import android.content.DialogInterface;

class PostalCodeConfirmListener implements DialogInterface.OnClickListener 
{
	// Public Methods

	public void onClick(DialogInterface dialog, int which) 
	{
		this.parent.locationListener.activity.submitPostalCode(postalCode);
	}
	
	// Private Methods
	
	PostalCodeConfirmListener(ReverseGeocodeTask parent, String postalCode) 
	{
		this.parent = parent;
		this.postalCode = postalCode;
	}
	
	// Fields
	
	final ReverseGeocodeTask parent;
	private final String postalCode;
}
