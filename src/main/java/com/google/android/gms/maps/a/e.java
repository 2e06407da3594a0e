/*
 * Receives Binder transactions for the "com.google.android.gms.maps.internal.IGoogleMapDelegate"
 * interface and turns each numbered code into a call on a method of d, which a concrete subclass
 * must implement. Each handled code first checks the interface token and reads its arguments from
 * data in a fixed order. It then calls the method and writes the no-exception header, followed by
 * any result, into reply. Parcelable values travel as an int presence flag followed by the object,
 * and object results travel as strong binders, with null allowed. The static a(IBinder) goes the
 * other way, turning a received IBinder into a d for callers.
 */
package com.google.android.gms.maps.a;

import android.location.Location;
import android.os.Binder;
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

/**
 * Abstract, so the methods declared by d stay unimplemented here; a subclass supplies them and
 * this class only handles the parcel format.
 */
public abstract class e extends Binder implements d
{
    /**
     * Returns null for a null binder; otherwise prefers the object registered under the descriptor
     * in this process, and only when none is found or it is not a d does it wrap the binder in a
     * new f.
     */
    public static d a(IBinder binder)
    {
        if(binder == null)
        {
            return null;
        } else
        {
            // queryLocalInterface gives back a non-null object only when the binder lives in the
            // calling process and was attached with this same descriptor.
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            if(localInterface != null && (localInterface instanceof d))
                return (d)localInterface;
            else
                return new f(binder);
        }
    }

    /**
     * Dispatches one transaction: code selects the method, data holds the caller's arguments, and
     * reply receives the no-exception header plus any return value.
     */
    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
        throws RemoteException
    {
        // Stays true for every code listed in the switch; only the default branch can change it.
        boolean handled = true;
        // Used only by codes 12 and 13.
        GroundOverlayOptions groundoverlayoptions;
        cy igroundoverlaydelegate;
        TileOverlayOptions tileoverlayoptions;
        dh itileoverlaydelegate;
        switch(code)
        {
        default:
            // Codes not listed here go to Binder's own onTransact, whose result becomes the return
            // value.
            handled = super.onTransact(code, data, reply, flags);
            break;

        // interface transaction: reply with the descriptor
        case IBinder.INTERFACE_TRANSACTION:
            reply.writeString("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            break;

        case 1:
            // Throws SecurityException when the token the caller wrote does not match this
            // descriptor, so no arguments are read from a mismatched parcel.
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            CameraPosition cameraposition = a();
            // The header must precede the payload because the reading side checks it for an
            // exception before reading any result.
            reply.writeNoException();
            if(cameraposition != null)
            {
                // A null result is sent as a single 0 and a non-null one as 1 followed by the
                // parcelled object, so the reader checks the flag before unparcelling.
                reply.writeInt(1);
                // PARCELABLE_WRITE_RETURN_VALUE marks the object as a return value, letting it
                // release resources it owns once written.
                cameraposition.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else
            {
                reply.writeInt(0);
            }
            break;

        case 2:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            float bResult = b();
            reply.writeNoException();
            // The float is the whole payload after the header; a primitive needs no presence flag.
            reply.writeFloat(bResult);
            break;

        case 3:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            float cResult = c();
            reply.writeNoException();
            reply.writeFloat(cResult);
            break;

        case 4:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The argument arrives as a strong binder and is converted by ad.a before the call.
            a(ad.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 5:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            b(ad.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 6:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Two binders are read in the order they were written, first for ad.a and then for
            // ar.a; swapping them would hand each converter the wrong object.
            a(ad.a(data.readStrongBinder()), ar.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 7:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Reads binder, int, binder; the int sits between the two binders in the parcel, so
            // the read order must stay exactly this.
            a(ad.a(data.readStrongBinder()), data.readInt(), ar.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 8:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            d();
            reply.writeNoException();
            break;

        case 9:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            PolylineOptions polylineoptions;
            // A non-zero flag means a parcelled PolylineOptions follows; a zero flag passes null
            // to a(PolylineOptions) and reads nothing more.
            if(data.readInt() != 0)
                polylineoptions = PolylineOptions.a.a(data);
            else
                polylineoptions = null;
            com.google.android.gms.maps.model.a.a ipolylinedelegate = a(polylineoptions);
            reply.writeNoException();
            // A null delegate is written as a null binder, which the reader receives as null.
            IBinder polylineBinder = null;
            if(ipolylinedelegate != null){
                polylineBinder = ipolylinedelegate.asBinder();
            }
            reply.writeStrongBinder(polylineBinder);
            break;

        case 10:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            PolygonOptions polygonoptions;
            if(data.readInt() != 0)
                polygonoptions = PolygonOptions.a.a(data);
            else
                polygonoptions = null;
            de ipolygondelegate = a(polygonoptions);
            reply.writeNoException();
            IBinder polygonBinder = null;
            if(ipolygondelegate != null){
                polygonBinder = ipolygondelegate.asBinder();
            }
            reply.writeStrongBinder(polygonBinder);
            break;

        case 11:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            MarkerOptions markeroptions;
            if(data.readInt() != 0)
                markeroptions = MarkerOptions.a.a(data);
            else
                markeroptions = null;
            db imarkerdelegate = a(markeroptions);
            reply.writeNoException();
            IBinder markerBinder = null;
            if(imarkerdelegate != null){
                markerBinder = imarkerdelegate.asBinder();
            }
            reply.writeStrongBinder(markerBinder);
            break;

        case 12:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            if(data.readInt() != 0)
                groundoverlayoptions = GroundOverlayOptions.a.a(data);
            else
                groundoverlayoptions = null;
            igroundoverlaydelegate = a(groundoverlayoptions);
            reply.writeNoException();
            IBinder groundOverlayBinder = null;
            if(igroundoverlaydelegate != null){
                groundOverlayBinder = igroundoverlaydelegate.asBinder();
            }
            reply.writeStrongBinder(groundOverlayBinder);
            break;

        case 13:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            if(data.readInt() != 0)
                tileoverlayoptions = TileOverlayOptions.a.a(data);
            else
                tileoverlayoptions = null;
            IBinder tileOverlayBinder;
            itileoverlaydelegate = a(tileoverlayoptions);
            reply.writeNoException();
            // Declared above without a value, then set to null here so it is defined on the
            // null-delegate path.
            tileOverlayBinder = null;
            if(itileoverlaydelegate != null){
                tileOverlayBinder = itileoverlaydelegate.asBinder();
            }
            reply.writeStrongBinder(tileOverlayBinder);
            break;

        case 14:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            e();
            reply.writeNoException();
            break;

        case 15:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Unlike the boolean results, the int from f() is written as is.
            int fResult = f();
            reply.writeNoException();
            reply.writeInt(fResult);
            break;

        case 16:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Reads one int straight into a(int); no flag or conversion is applied.
            a(data.readInt());
            reply.writeNoException();
            break;

        case 17:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            boolean gResult = g();
            reply.writeNoException();
            // Booleans cross the parcel as ints: true becomes 1, false 0.
            reply.writeInt(gResult ? 1 : 0);
            break;

        case 18:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Any non-zero int counts as true, so a sent value of 2 also gives true; only 0 gives
            // false.
            boolean aArgument;
            if(data.readInt() != 0)
                aArgument = true;
            else
                aArgument = false;
            a(aArgument);
            reply.writeNoException();
            break;

        case 19:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            boolean hResult = h();
            reply.writeNoException();
            reply.writeInt(hResult ? 1 : 0);
            break;

        case 20:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            boolean bArgument;
            if(data.readInt() != 0)
                bArgument = true;
            else
                bArgument = false;
            // b(boolean) both takes and returns a boolean, each encoded as an int.
            boolean bBooleanResult = b(bArgument);
            reply.writeNoException();
            reply.writeInt(bBooleanResult ? 1 : 0);
            break;

        case 21:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            boolean iResult = i();
            reply.writeNoException();
            reply.writeInt(iResult ? 1 : 0);
            break;

        case 22:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            boolean cArgument;
            if(data.readInt() != 0)
                cArgument = true;
            else
                cArgument = false;
            c(cArgument);
            reply.writeNoException();
            break;

        case 23:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            Location location = j();
            reply.writeNoException();
            if(location != null)
            {
                reply.writeInt(1);
                // Same presence-flag layout as code 1, here for a Location.
                location.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
            } else
            {
                reply.writeInt(0);
            }
            break;

        case 24:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Uses h.a from this package, unlike the converters imported from
            // com.google.android.gms.internal.
            a(h.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 25:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // A null k() result becomes a null binder in the reply.
            s kResult = k();
            reply.writeNoException();
            IBinder kBinder = null;
            if(kResult != null){
                kBinder = kResult.asBinder();
            }
            reply.writeStrongBinder(kBinder);
            break;

        case 26:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            p lResult = l();
            reply.writeNoException();
            IBinder lBinder = null;
            if(lResult != null){
                lBinder = lResult.asBinder();
            }
            reply.writeStrongBinder(lBinder);
            break;

        case 27:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // Codes 27 to 33 and 36 share one shape: each reads one binder, converts it with its
            // own a(IBinder) helper and calls an a overload; which overload runs is chosen by the
            // converter's return type.
            a(bb.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 28:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            a(bm.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 29:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            a(bp.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 30:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            a(bs.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 31:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            a(bv.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 32:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            a(be.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 33:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            a(ay.a(data.readStrongBinder()));
            reply.writeNoException();
            break;

        case 34:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // m() returns an ac, sent back as its binder or as null.
            ac mResult = m();
            reply.writeNoException();
            IBinder mBinder = null;
            if(mResult != null){
                mBinder = mResult.asBinder();
            }
            reply.writeStrongBinder(mBinder);
            break;

        case 35:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            CircleOptions circleoptions;
            // Circle options use the same flag-then-object layout as codes 9 to 13.
            if(data.readInt() != 0)
                circleoptions = CircleOptions.a.a(data);
            else
                circleoptions = null;
            cv icircledelegate = a(circleoptions);
            reply.writeNoException();
            IBinder circleBinder = null;
            if(icircledelegate != null){
                circleBinder = icircledelegate.asBinder();
            }
            reply.writeStrongBinder(circleBinder);
            break;

        case 36:
            data.enforceInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
            // The last listed code; any higher value falls to the default branch.
            a(cb.a(data.readStrongBinder()));
            reply.writeNoException();
            break;
        }
        // Returns true for every listed code; for other codes returns whatever Binder.onTransact
        // reported.
        return handled;
    }
}
