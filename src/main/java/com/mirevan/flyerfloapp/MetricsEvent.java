/*
 * Event kinds logged through the metrics service, mostly in enter and exit pairs.
 */
package com.mirevan.flyerfloapp;

public enum MetricsEvent 
{
	// Constants
	
	ENTER_APP,
	EXIT_APP,
	ENTER_FEED,
	EXIT_FEED,
	ENTER_FLYER,
	EXIT_FLYER,
	ENTER_HTML_FLYER,
	EXIT_HTML_FLYER,
	ENTER_PAGE,
	EXIT_PAGE,
	ENTER_SAFARI
}
