package com.mirevan.utils;

/**
 * Callers still build their message strings, as with String.format in PanZoomFragment, although
 * nothing is written.
 */
public final class Logger {

	/** Logging is switched off; calls do nothing. */
	public static void log(String tag, String message) {
	}

}
