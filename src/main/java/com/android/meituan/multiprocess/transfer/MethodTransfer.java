/*
 * Encodes a reflective Method as its declaring class name, its method name and its parameter
 * types. On read it rebuilds the Method with getDeclaredMethod on that class.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import com.android.meituan.multiprocess.Logger2;

import java.lang.reflect.Method;

public class MethodTransfer implements TypeTransfer {
    @Override
    public void writeToParcel(Object t, Parcel dest) {
        if (t == null) {
            // A marker string stands in for null. The reader stops after seeing it, so nothing
            // else follows.
            dest.writeString("null");
            return;
        }
        Method method = (Method) t;
        dest.writeString(method.getDeclaringClass().getName());
        dest.writeString(method.getName());
        Class<?> params[] = method.getParameterTypes();
        // The Class<?>[] parameters go through ArrayTransfer, whose elements are written by
        // ClassTransfer. For example, (int, String) becomes "java.lang.Class", then 2, then one
        // class entry per parameter.
        TypeTransfer transfer = TransferRegistry.findTransfer(params);
        if (transfer == null) {
            Logger2.error("writeToParcel, transfer(%s) not found" + params.toString());
            throw new IllegalArgumentException(com.android.meituan.multiprocess.exception.TransferException.formatMessage(params.toString()));
        }
        dest.writeString(transfer.getClass().getName());
        TransferRegistry.writeValue(params, dest);
    }

    @Override
    public boolean canTransfer(Object value) {
        if (value instanceof Method) {
            return true;
        }
        return false;
    }

    @Override
    public Object readFromParcel(Parcel source) {
        try {
            String className = source.readString();
            if ("null".equals(className)) {
                return null;
            }
            // The lookup uses the declaring class, so getDeclaredMethod finds private methods too.
            // A missing class or method returns null.
            return Class.forName(className).getDeclaredMethod(source.readString(),
                    (Class<?>[]) TransferRegistry.readValue(source.readString() ,source));
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        }
    }
}
