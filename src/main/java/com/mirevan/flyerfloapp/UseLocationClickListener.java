/*
 * Use-location button handler: locks the form and starts the timed location request.
 */
package com.mirevan.flyerfloapp;

import android.view.View;

class UseLocationClickListener implements View.OnClickListener
{
	public void onClick(View v) 
	{
		activity.setInputDisabled(true);
		activity.requestLocation();
	}
	
	final FFPostalCodeActivity activity;
	
	UseLocationClickListener(FFPostalCodeActivity activity)
	{
		this.activity = activity;
	}
}
