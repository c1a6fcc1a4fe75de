/*
 * Delegates Parcelable objects to the Parcel's own writeParcelable and readParcelable.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelableTransfer implements TypeTransfer {
    @Override
    public void writeToParcel(Object t, Parcel dest) {
        dest.writeParcelable((Parcelable) t, 0);
    }

    @Override
    public boolean canTransfer(Object value) {
        return value instanceof Parcelable;
    }

    @Override
    public Object readFromParcel(Parcel source) {
        // Classes are loaded with this transfer's class loader, so the Parcelable type must be
        // visible to that loader.
        return source.readParcelable(getClass().getClassLoader());
    }
}
