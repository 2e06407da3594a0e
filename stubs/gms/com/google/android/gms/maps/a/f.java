/*
 * Stand-in for Google Play Services' map delegate proxy, which no registry serves: the mirror of e.
 * Each method writes its transaction code and arguments to the binder and reads e's reply.
 */
package com.google.android.gms.maps.a;

import android.location.Location;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.internal.ac;
import com.google.android.gms.internal.ad;
import com.google.android.gms.internal.ar;
import com.google.android.gms.internal.ay;
import com.google.android.gms.internal.bb;
import com.google.android.gms.internal.be;
import com.google.android.gms.internal.bm;
import com.google.android.gms.internal.bp;
import com.google.android.gms.internal.bs;
import com.google.android.gms.internal.bv;
import com.google.android.gms.internal.cb;
import com.google.android.gms.internal.cv;
import com.google.android.gms.internal.cy;
import com.google.android.gms.internal.db;
import com.google.android.gms.internal.de;
import com.google.android.gms.internal.dh;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.TileOverlayOptions;

class f implements d
{
    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";

    private interface Arguments
    {
        void write(Parcel data);
    }

    private final IBinder remote;

    f(IBinder remote)
    {
        this.remote = remote;
    }

    public IBinder asBinder()
    {
        return remote;
    }

    /** Sends one transaction; the caller reads the result from the reply and recycles it. */
    private Parcel call(int code, Arguments arguments) throws RemoteException
    {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
            data.writeInterfaceToken(DESCRIPTOR);
            if (arguments != null)
            {
                arguments.write(data);
            }
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        }
        catch (RuntimeException | RemoteException e)
        {
            reply.recycle();
            throw e;
        }
        finally
        {
            data.recycle();
        }
    }

    private void callVoid(int code, Arguments arguments) throws RemoteException
    {
        call(code, arguments).recycle();
    }

    private int callInt(int code, Arguments arguments) throws RemoteException
    {
        Parcel reply = call(code, arguments);
        int result = reply.readInt();
        reply.recycle();
        return result;
    }

    private float callFloat(int code) throws RemoteException
    {
        Parcel reply = call(code, null);
        float result = reply.readFloat();
        reply.recycle();
        return result;
    }

    private IBinder callBinder(int code, Arguments arguments) throws RemoteException
    {
        Parcel reply = call(code, arguments);
        IBinder result = reply.readStrongBinder();
        reply.recycle();
        return result;
    }

    private static Arguments binder(final IInterface x)
    {
        return data -> data.writeStrongBinder(x == null ? null : x.asBinder());
    }

    private static Arguments flag(final boolean value)
    {
        return data -> data.writeInt(value ? 1 : 0);
    }

    private static Arguments parcelable(final Parcelable value)
    {
        return data ->
        {
            if (value == null)
            {
                data.writeInt(0);
            }
            else
            {
                data.writeInt(1);
                value.writeToParcel(data, 0);
            }
        };
    }

    public CameraPosition a() throws RemoteException
    {
        Parcel reply = call(1, null);
        CameraPosition result = reply.readInt() != 0 ? CameraPosition.a.a(reply) : null;
        reply.recycle();
        return result;
    }

    public float b() throws RemoteException { return callFloat(2); }
    public float c() throws RemoteException { return callFloat(3); }
    public void a(ad x) throws RemoteException { callVoid(4, binder(x)); }
    public void b(ad x) throws RemoteException { callVoid(5, binder(x)); }

    public void a(final ad x, final ar callback) throws RemoteException
    {
        callVoid(6, data ->
        {
            binder(x).write(data);
            binder(callback).write(data);
        });
    }

    public void a(final ad x, final int durationMs, final ar callback) throws RemoteException
    {
        callVoid(7, data ->
        {
            binder(x).write(data);
            data.writeInt(durationMs);
            binder(callback).write(data);
        });
    }

    public void d() throws RemoteException { callVoid(8, null); }

    public com.google.android.gms.maps.model.a.a a(PolylineOptions options) throws RemoteException
    {
        final IBinder result = callBinder(9, parcelable(options));
        return result == null ? null : () -> result;
    }

    public de a(PolygonOptions options) throws RemoteException
    {
        final IBinder result = callBinder(10, parcelable(options));
        return result == null ? null : () -> result;
    }

    public db a(MarkerOptions options) throws RemoteException
    {
        final IBinder result = callBinder(11, parcelable(options));
        return result == null ? null : () -> result;
    }

    public cy a(GroundOverlayOptions options) throws RemoteException
    {
        final IBinder result = callBinder(12, parcelable(options));
        return result == null ? null : () -> result;
    }

    public dh a(TileOverlayOptions options) throws RemoteException
    {
        final IBinder result = callBinder(13, parcelable(options));
        return result == null ? null : () -> result;
    }

    public void e() throws RemoteException { callVoid(14, null); }
    public int f() throws RemoteException { return callInt(15, null); }
    public void a(final int value) throws RemoteException { callVoid(16, data -> data.writeInt(value)); }
    public boolean g() throws RemoteException { return callInt(17, null) != 0; }
    public void a(boolean value) throws RemoteException { callVoid(18, flag(value)); }
    public boolean h() throws RemoteException { return callInt(19, null) != 0; }
    public boolean b(boolean value) throws RemoteException { return callInt(20, flag(value)) != 0; }
    public boolean i() throws RemoteException { return callInt(21, null) != 0; }
    public void c(boolean value) throws RemoteException { callVoid(22, flag(value)); }

    public Location j() throws RemoteException
    {
        Parcel reply = call(23, null);
        Location result = reply.readInt() != 0 ? Location.CREATOR.createFromParcel(reply) : null;
        reply.recycle();
        return result;
    }

    public void a(h x) throws RemoteException { callVoid(24, binder(x)); }

    public s k() throws RemoteException
    {
        final IBinder result = callBinder(25, null);
        return result == null ? null : () -> result;
    }

    public p l() throws RemoteException
    {
        final IBinder result = callBinder(26, null);
        return result == null ? null : () -> result;
    }

    public void a(bb x) throws RemoteException { callVoid(27, binder(x)); }
    public void a(bm x) throws RemoteException { callVoid(28, binder(x)); }
    public void a(bp x) throws RemoteException { callVoid(29, binder(x)); }
    public void a(bs x) throws RemoteException { callVoid(30, binder(x)); }
    public void a(bv x) throws RemoteException { callVoid(31, binder(x)); }
    public void a(be x) throws RemoteException { callVoid(32, binder(x)); }
    public void a(ay x) throws RemoteException { callVoid(33, binder(x)); }

    public ac m() throws RemoteException
    {
        final IBinder result = callBinder(34, null);
        return result == null ? null : () -> result;
    }

    public cv a(CircleOptions options) throws RemoteException
    {
        final IBinder result = callBinder(35, parcelable(options));
        return result == null ? null : () -> result;
    }

    public void a(cb x) throws RemoteException { callVoid(36, binder(x)); }
}
