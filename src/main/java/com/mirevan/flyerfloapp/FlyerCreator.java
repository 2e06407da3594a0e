/*
 * Parcelable creator for FFFlyer: rebuilding a flyer uses the FFFlyer parcel constructor, and
 * arrays are made at the size Android asks for.
 */
package com.mirevan.flyerfloapp;

import android.os.Parcel;
import android.os.Parcelable;

class FlyerCreator implements Parcelable.Creator<FFFlyer> {
    @Override
    public FFFlyer createFromParcel(Parcel in) {
        return new FFFlyer(in);
    }

    @Override
    public FFFlyer[] newArray(int size) {
        return new FFFlyer[size];
    }
}
