/*
 * Error conditions that select which dialog an activity shows.
 */
package com.mirevan.flyerfloapp;

public enum ErrorType 
{
	// Constants
	
	LOGIN_ERROR,
	BAD_POSTALCODE_ERROR,
	CANT_GET_LOCATION_ERROR,
	CANT_SUBMIT_POSTAL_CODE_ERROR,
	CANT_SUBMIT_FEEDBACK_ERROR
}
