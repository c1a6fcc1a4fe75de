/*
 * Serializes any Java array, primitive or object, into a Parcel. It writes the component type name
 * and the length, then, for each element, the name of that element's transfer followed by the
 * transfer's payload. Reading rebuilds an array of the same component type and decodes each
 * element through TransferRegistry using the stored name.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import com.android.meituan.multiprocess.Logger2;

import java.lang.reflect.Array;

public class ArrayTransfer implements TypeTransfer {

    @Override
    public void writeToParcel(Object t, Parcel dest) {
        Object array = t;
        int arrayLength = Array.getLength(array);
        // Lets the reader create the right array type: int[] writes "int" and String[] writes
        // "java.lang.String".
        dest.writeString(array.getClass().getComponentType().getName());
        dest.writeInt(arrayLength);
        for (int i = 0; i < arrayLength; i++) {
            Object even = Array.get(array, i);
            TypeTransfer transfer;
            if (even == null) {
                // Null elements are routed explicitly to NullTransfer, so each one still carries a
                // name and a payload slot.
                transfer = TransferRegistry.findTransferByClass(NullTransfer.class);
            } else {
                transfer = TransferRegistry.findTransfer(even);
            }
            if (transfer == null) {
                Logger2.error("writeToParcel, transfer(%s) not found" + even.getClass().getName());
                throw new IllegalArgumentException(com.android.meituan.multiprocess.exception.TransferException.formatMessage(even.getClass().getName()));
            }
            dest.writeString(transfer.getClass().getName());
            transfer.writeToParcel(even, dest);
        }
    }

    @Override
    public boolean canTransfer(Object value) {
        if (value == null) {
            return false;
        }
        return value.getClass().isArray();
    }

    @Override
    public Object readFromParcel(Parcel source) {
        Class<?> clz;
        String name = source.readString();
        try {
            // Class.forName cannot load primitive names such as int, so those are resolved first.
            clz = primitiveClass(name);
            if (clz == null) {
                clz = Class.forName(name);
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        int length = source.readInt();
        Object array = Array.newInstance(clz, length);
        for (int i = 0; i < length; i++) {
            String key = source.readString();
            // Array.set unboxes wrappers for primitive arrays, so a decoded Integer fills an int[]
            // slot.
            Array.set(array, i, TransferRegistry.readValue(key, source));
        }
        return array;
    }

    private static Class<?> primitiveClass(String name) {
        Class<?>[] types = {int.class, long.class, boolean.class, byte.class,
                char.class, short.class, float.class, double.class};
        for (Class<?> type : types) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return null;
    }
}
