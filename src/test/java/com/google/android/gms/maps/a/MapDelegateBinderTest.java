/*
 * Checks both sides of the map delegate binding with a Recorder whose methods store a tag, and
 * sometimes an argument, in last. The first test sends raw parcels to the recorder's transact and
 * reads the replies; the second passes the recorder to e.a and calls the returned d, checking that
 * arguments and results arrive unchanged.
 */
package com.google.android.gms.maps.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric provides working Binder and Parcel classes in a JVM test.
 */
@RunWith(RobolectricTestRunner.class)
public class MapDelegateBinderTest {
    /**
     * Each request parcel starts with this interface token, ahead of its arguments.
     */
    private static final String DESCRIPTOR = "com.google.android.gms.maps.internal.IGoogleMapDelegate";

    /** A map delegate behind e that records the last call it received. */
    private static class Recorder extends e {
        final IBinder polyline = new Binder();
        String last;

        /**
         * Returning itself lets the test compare the binder it gets back with the recorder.
         */
        public IBinder asBinder() { return this; }
        public CameraPosition a() { last = "1"; return new CameraPosition(); }
        public float b() { last = "2"; return 17.5f; }
        public float c() { last = "3"; return 2f; }
        public void a(ad x) { last = "4:" + (x == null ? null : x.asBinder()); }
        public void b(ad x) { last = "5"; }
        public void a(ad x, ar callback) { last = "6"; }
        public void a(ad x, int durationMs, ar callback) { last = "7:" + durationMs; }
        public void d() { last = "8"; }
        public com.google.android.gms.maps.model.a.a a(PolylineOptions options) {
            last = "9:" + (options != null);
            // Answers null options with null and any other options with a result tied to the
            // polyline Binder, so both cases can be checked through the call.
            return options == null ? null : () -> polyline;
        }
        public de a(PolygonOptions options) { return null; }
        public db a(MarkerOptions options) { return null; }
        public cy a(GroundOverlayOptions options) { return null; }
        public dh a(TileOverlayOptions options) { return null; }
        public void e() { last = "14"; }
        public int f() { return 3; }
        public void a(int value) { last = "16:" + value; }
        public boolean g() { return true; }
        public void a(boolean value) { last = "18:" + value; }
        public boolean h() { return false; }
        public boolean b(boolean value) { last = "20:" + value; return !value; }
        public boolean i() { return false; }
        public void c(boolean value) { last = "22:" + value; }
        public Location j() { return null; }
        public void a(h x) { last = "24"; }
        public s k() { return null; }
        public p l() { return null; }
        public void a(bb x) { last = "27"; }
        public void a(bm x) { last = "28"; }
        public void a(bp x) { last = "29"; }
        public void a(bs x) { last = "30"; }
        public void a(bv x) { last = "31"; }
        public void a(be x) { last = "32"; }
        public void a(ay x) { last = "33"; }
        public ac m() { return null; }
        public cv a(CircleOptions options) { return null; }
        public void a(cb x) { last = "36"; }
    }

    @Test
    public void transactionsReachTheDelegateAndRepliesCarryItsResults() throws Exception {
        Recorder delegate = new Recorder();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);

        // Code 2 reaches b(). readException consumes the no-exception header at the start of the
        // reply, and the float that follows is the 17.5 that b() returned.
        assertTrue(delegate.transact(2, data, reply, 0));
        reply.readException();
        assertEquals(17.5f, reply.readFloat(), 0f);

        // Emptying both parcels lets the second request reuse them from the start.
        data.setDataSize(0);
        data.writeInterfaceToken(DESCRIPTOR);
        data.writeInt(5);
        reply.setDataSize(0);
        // The int 5 arrives at b(boolean) as true, as the tag shows.
        assertTrue(delegate.transact(20, data, reply, 0));
        assertEquals("20:true", delegate.last);
        reply.readException();
        // The reply int 0 is the result of b(true), which returns !true.
        assertEquals(0, reply.readInt());

        // An unknown code is not handled, so transact returns false.
        assertFalse(delegate.transact(4242, data, reply, 0));
    }

    @Test
    public void wrappedBinderCallsThroughToTheDelegate() throws Exception {
        // The test expects a null binder to give null.
        assertNull(e.a((IBinder) null));
        Recorder delegate = new Recorder();
        d proxy = e.a(delegate);
        // The binder behind the returned object must be the recorder itself.
        assertSame(delegate, proxy.asBinder());

        assertEquals(17.5f, proxy.b(), 0f);
        assertNotNull(proxy.a());
        proxy.a(false);
        assertEquals("18:false", delegate.last);
        // The duration argument must reach the recorder as 300.
        proxy.a(ad.a(delegate), 300, null);
        assertEquals("7:300", delegate.last);
        // The tag must end with the recorder's own string form, which holds only if the argument's
        // binder is the recorder.
        proxy.a(ad.a(delegate));
        assertEquals("4:" + delegate, delegate.last);

        assertSame(delegate.polyline, proxy.a(new PolylineOptions()).asBinder());
        assertEquals("9:true", delegate.last);
        // A null options must come back as null, and the recorder must still see the call, as the
        // tag 9:false shows.
        assertNull(proxy.a((PolylineOptions) null));
        assertEquals("9:false", delegate.last);
    }
}
