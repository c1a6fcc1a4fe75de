/*
 * Writes any Map as its entry count followed, for each entry, by the key's transfer name and
 * payload and then the value's transfer name and payload. Reading reverses this pair by pair into
 * a HashMap, so keys and values must each be of a type that some registered transfer accepts.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import com.android.meituan.multiprocess.Logger2;

import java.util.HashMap;
import java.util.Map;

public class MapTransfer implements TypeTransfer {
    @Override
    public void writeToParcel(Object t, Parcel dest) {
        Map<?, ?> temp = (Map<?, ?>) t;
        dest.writeInt(temp.size());

        for (Map.Entry<?, ?> entry : temp.entrySet()) {
            Object key = entry.getKey();
            // Null keys and values match NullTransfer, so the failure branch runs only for types
            // with no transfer.
            TypeTransfer keyTransfer = TransferRegistry.findTransfer(key);
            if (keyTransfer == null) {
                Logger2.error("writeToParcel, keyTransfer(%s) not found" + (key != null ? key.getClass().getName() : null));
                throw new IllegalArgumentException(com.android.meituan.multiprocess.exception.TransferException.formatMessage(key.getClass().getName()));
            }
            // The name is written before the payload because readFromParcel needs it to pick the
            // decoder.
            dest.writeString(keyTransfer.getClass().getName());
            TransferRegistry.writeValue(key, dest);

            Object value = entry.getValue();
            TypeTransfer valueTransfer = TransferRegistry.findTransfer(value);
            if (valueTransfer == null) {
                Logger2.error("writeToParcel, valueTransfer(%s) not found" + (value != null ? value.getClass().getName() : null));
                throw new IllegalArgumentException(com.android.meituan.multiprocess.exception.TransferException.formatMessage(value.getClass().getName()));
            }
            dest.writeString(valueTransfer.getClass().getName());
            TransferRegistry.writeValue(value, dest);
        }
    }

    @Override
    public boolean canTransfer(Object value) {
        return value instanceof Map;
    }

    @Override
    public Object readFromParcel(Parcel source) {
        // The result is always a HashMap, so the source map's type and iteration order are not
        // preserved; a TreeMap comes back unsorted.
        Map<Object, Object> temp = new HashMap<>();

        int length = source.readInt();
        for (int i = 0; i < length; i++) {
            String keyTransferName = source.readString();
            Object key = TransferRegistry.readValue(keyTransferName, source);

            String valueTransferName = source.readString();
            Object value = TransferRegistry.readValue(valueTransferName, source);
            temp.put(key, value);
        }
        return temp;
    }
}
