package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import com.android.meituan.multiprocess.Logger2;

import java.lang.reflect.Array;

public class ArrayTransfer implements TypeTransfer {

    @Override
    public void writeToParcel(Object t, Parcel dest) {
        Object[] array = (Object[]) t;
        dest.writeString(array.getClass().getComponentType().getName());
        dest.writeInt(array.length);
        for (int i = 0; i < array.length; i++) {
            Object even = array[i];
            TypeTransfer transfer;
            if (even == null) {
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
        try {
            clz = Class.forName(source.readString());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
        int length = source.readInt();
        Object[] array = (Object[]) Array.newInstance(clz, length);
        for (int i = 0; i < length; i++) {
            String key = source.readString();
            array[i] = TransferRegistry.readValue(key, source);
        }
        return array;
    }
}
