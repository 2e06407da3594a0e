/*
 * Kinds of API call that ApiRequest can resolve to an endpoint URL.
 */
package com.mirevan.flyerfloapp;

public enum ApiRequestType 
{
	// Constants
	
	FEEDBACK_SUBMIT
}
