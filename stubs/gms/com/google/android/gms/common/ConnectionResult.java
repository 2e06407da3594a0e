/*
 * Stand-in for Google Play Services' ConnectionResult, which no registry serves: the status codes
 * this app reads.
 */
package com.google.android.gms.common;

public class ConnectionResult
{
    public static final int SUCCESS = 0;
}
