/*
 * Rebuilds MSCAppLifecycle constants from a Parcel by reading an int and using it as an index into
 * values().
 */
package com.meituan.msc.modules.api.appLifecycle;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppLifecycleCreator implements Parcelable.Creator<MSCAppLifecycle> {
    @Override
    public MSCAppLifecycle createFromParcel(Parcel source) {
        // Treats the next int as an ordinal, so 2 yields values()[2] and an out-of-range int
        // throws ArrayIndexOutOfBoundsException; reordering the enum changes what a parcelled
        // ordinal maps to.
        return MSCAppLifecycle.values()[source.readInt()];
    }

    @Override
    public MSCAppLifecycle[] newArray(int size) {
        return new MSCAppLifecycle[size];
    }
}
