/*
 * Stand-in for Google Play Services' map delegate interface, which no registry serves: the methods
 * that its binder stub e dispatches to, one for each transaction code.
 */
package com.google.android.gms.maps.a;

import android.location.Location;
import android.os.IInterface;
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

public interface d extends IInterface
{
    CameraPosition a() throws RemoteException;                                   // 1
    float b() throws RemoteException;                                            // 2
    float c() throws RemoteException;                                            // 3
    void a(ad x) throws RemoteException;                                         // 4
    void b(ad x) throws RemoteException;                                         // 5
    void a(ad x, ar callback) throws RemoteException;                            // 6
    void a(ad x, int durationMs, ar callback) throws RemoteException;            // 7
    void d() throws RemoteException;                                             // 8
    com.google.android.gms.maps.model.a.a a(PolylineOptions options) throws RemoteException; // 9
    de a(PolygonOptions options) throws RemoteException;                         // 10
    db a(MarkerOptions options) throws RemoteException;                          // 11
    cy a(GroundOverlayOptions options) throws RemoteException;                   // 12
    dh a(TileOverlayOptions options) throws RemoteException;                     // 13
    void e() throws RemoteException;                                             // 14
    int f() throws RemoteException;                                              // 15
    void a(int value) throws RemoteException;                                    // 16
    boolean g() throws RemoteException;                                          // 17
    void a(boolean value) throws RemoteException;                                // 18
    boolean h() throws RemoteException;                                          // 19
    boolean b(boolean value) throws RemoteException;                             // 20
    boolean i() throws RemoteException;                                          // 21
    void c(boolean value) throws RemoteException;                                // 22
    Location j() throws RemoteException;                                         // 23
    void a(h x) throws RemoteException;                                          // 24
    s k() throws RemoteException;                                                // 25
    p l() throws RemoteException;                                                // 26
    void a(bb x) throws RemoteException;                                         // 27
    void a(bm x) throws RemoteException;                                         // 28
    void a(bp x) throws RemoteException;                                         // 29
    void a(bs x) throws RemoteException;                                         // 30
    void a(bv x) throws RemoteException;                                         // 31
    void a(be x) throws RemoteException;                                         // 32
    void a(ay x) throws RemoteException;                                         // 33
    ac m() throws RemoteException;                                               // 34
    cv a(CircleOptions options) throws RemoteException;                          // 35
    void a(cb x) throws RemoteException;                                         // 36
}
