/*
 * Continue-button handler that locks the form, normalizes the typed postal code and submits it
 * when it passes validation.
 */
package com.mirevan.flyerfloapp;

import android.view.View;

class ContinueClickListener implements View.OnClickListener
{
	// Public Methods
	
	public void onClick(View v) 
	{
		activity.setInputDisabled(true);
		String postalCode = activity.normalizePostalCode(activity.postalCodeInput.getText().toString());
		// A null result means validation already showed the invalid-code dialog, and that dialog's
		// OK button unlocks the input locked above.
		if(postalCode != null)
		{
			activity.submitPostalCode(postalCode);
		}
	}
	
	// Private Methods
	
	ContinueClickListener(FFPostalCodeActivity activity) 
	{
		this.activity = activity;
	}
		
	// Private Fields
		
	final FFPostalCodeActivity activity;
}
