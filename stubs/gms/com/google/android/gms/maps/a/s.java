/*
 * Stand-in for Google Play Services, which no registry serves: a binder interface that the map delegate hands back.
 */
package com.google.android.gms.maps.a;

import android.os.IInterface;

public interface s extends IInterface
{
}
