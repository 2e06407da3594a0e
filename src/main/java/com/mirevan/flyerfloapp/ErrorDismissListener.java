/*
 * OK-button handler for the postal code error dialogs; it unlocks the buttons and text field so
 * the user can try again.
 */
package com.mirevan.flyerfloapp;

import android.content.DialogInterface;

class ErrorDismissListener implements DialogInterface.OnClickListener
{
	// Public Methods
	
	public void onClick(DialogInterface dialogInterface, int which) 
	{
		activity.setInputDisabled(false);
	}
	
	// Private Methods
	
	ErrorDismissListener(FFPostalCodeActivity activity) 
	{
		this.activity = activity;
	}
	
	// Private Fields
	
	final FFPostalCodeActivity activity;
}
