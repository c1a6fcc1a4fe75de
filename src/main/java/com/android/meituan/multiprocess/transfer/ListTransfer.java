/*
 * Writes any List as its size followed, for each element, by the element's transfer name and
 * payload, and reads it back into a LinkedList. Each element is encoded by whatever transfer
 * TransferRegistry selects for it.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import com.android.meituan.multiprocess.Logger2;

import java.util.LinkedList;
import java.util.List;

public class ListTransfer implements TypeTransfer {

    @Override
    public void writeToParcel(Object t, Parcel dest) {
        List<?> temp = (List<?>) t;
        dest.writeInt(temp.size());
        for (int i = 0; i < temp.size(); i++) {
            Object even = temp.get(i);
            // Null elements find NullTransfer, so this throws only for an element type with no
            // registered transfer.
            TypeTransfer transfer = TransferRegistry.findTransfer(even);
            if (transfer == null) {
                Logger2.error("writeToParcel, transfer(%s) not found" + even.getClass().getName());
                throw new IllegalArgumentException(com.android.meituan.multiprocess.exception.TransferException.formatMessage(even.getClass().getName()));
            }
            dest.writeString(transfer.getClass().getName());
            TransferRegistry.writeValue(even, dest);
        }

    }

    @Override
    public boolean canTransfer(Object value) {
        return value instanceof List;
    }

    @Override
    public Object readFromParcel(Parcel source) {
        // The original list implementation is not kept; an ArrayList, for example, comes back as a
        // LinkedList.
        List<Object> temp = new LinkedList<>();

        int length = source.readInt();
        for (int i = 0; i < length; i++) {
            String key = source.readString();
            temp.add(TransferRegistry.readValue(key, source));
        }
        return temp;
    }
}
