/*
 * Stand-in for Google Play Services, which no registry serves: a binder interface and its a(IBinder), which wraps a binder.
 */
package com.google.android.gms.maps.a;

import android.os.IBinder;
import android.os.IInterface;

public interface h extends IInterface
{
    static h a(final IBinder binder)
    {
        return binder == null ? null : () -> binder;
    }
}
