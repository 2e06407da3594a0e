/*
 * Stand-in for Google Play Services, which no registry serves: a binder interface and its a(IBinder), which wraps a binder.
 */
package com.google.android.gms.internal;

import android.os.IBinder;
import android.os.IInterface;

public interface ad extends IInterface
{
    static ad a(final IBinder binder)
    {
        return binder == null ? null : () -> binder;
    }
}
