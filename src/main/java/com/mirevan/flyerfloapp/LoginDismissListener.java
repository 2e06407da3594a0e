/*
 * Dialog button handler that makes the login activity check registration again when the dialog is
 * dismissed by a click.
 */
package com.mirevan.flyerfloapp;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener 
{	
	public void onClick(DialogInterface dialog, int which)
	{
		activity.checkRegistration();
	}

	final FFLoginActivity activity;
	
	LoginDismissListener(FFLoginActivity activity) 
	{
		this.activity = activity;
	}
}
