/*
 * Stand-in for Google Play Services, which no registry serves: a plain parcelable with the creator a that the map delegate reads it with.
 */
package com.google.android.gms.maps.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels nothing in either direction, where the library class writes and reads its values.
 */
public class PolylineOptions implements Parcelable
{
    public int describeContents()
    {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags)
    {
    }

    public static class a
    {
        public static PolylineOptions a(Parcel in)
        {
            return new PolylineOptions();
        }
    }
}
