/*
 * Stand-in for Google Play Services, which no registry serves: a binder interface that the map delegate hands back.
 */
package com.google.android.gms.internal;

import android.os.IInterface;

public interface ac extends IInterface
{
}
