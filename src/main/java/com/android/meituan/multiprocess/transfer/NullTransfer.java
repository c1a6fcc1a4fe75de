/*
 * Represents null as a placeholder string so every container entry has a payload, and always
 * decodes to null.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

public class NullTransfer implements TypeTransfer {
    @Override
    public void writeToParcel(Object t, Parcel dest) {
        dest.writeString("null");
    }

    @Override
    public boolean canTransfer(Object value) {
        return value == null;
    }

    @Override
    public Object readFromParcel(Parcel source) {
        // Consumes the placeholder so the following entries stay aligned.
        source.readString();
        return null;
    }
}
