/*
 * Runnable that starts the login activity's registration check when run.
 */
package com.mirevan.flyerfloapp;

class LoginStartRunnable implements Runnable 
{
	final FFLoginActivity activity;
	
	LoginStartRunnable(FFLoginActivity activity)
	{
		this.activity = activity;
	}
	
	public void run()
	{
		activity.checkRegistration();
	}
}
