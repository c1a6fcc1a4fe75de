/*
 * Sends Throwables through Java serialization using Parcel.writeSerializable, and reads them back
 * with a custom stream. Reading checks the stored class name before decoding and checks the first
 * resolved class again during decoding, rejecting anything that is not a Throwable.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.BadParcelableException;
import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ThrowableTransfer implements TypeTransfer {
    @Override
    public void writeToParcel(Object t, Parcel dest) {
        dest.writeSerializable((Throwable)t);
    }

    @Override
    public boolean canTransfer(Object value) {
        if (value instanceof Throwable) {
            return true;
        }
        return false;
    }

    @Override
    public Object readFromParcel(Parcel source) {
        // Parcel's serializable format starts with the class name, and a null name marks a null
        // object.
        String name = source.readString();
        if (name == null) {
            return null;
        }
        // Classes resolve through this transfer's class loader first, falling back to default
        // resolution when that loader cannot find them.
        final ClassLoader loader = getClass().getClassLoader();
        try {
            if (!Throwable.class.isAssignableFrom(Class.forName(name, false, loader))) {
                throw new BadParcelableException("Parcelable encountered non-Throwable Serializable " + name);
            }
        } catch (ClassNotFoundException e) {
            throw new BadParcelableException(e);
        }
        byte[] data = source.createByteArray();
        try (ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data)) {
            private boolean first = true;

            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                Class<?> clz;
                try {
                    clz = Class.forName(desc.getName(), false, loader);
                } catch (ClassNotFoundException e) {
                    clz = super.resolveClass(desc);
                }
                // The first resolveClass call is for the top-level object's class; later calls for
                // its fields or causes are not restricted.
                if (first) {
                    first = false;
                    if (!Throwable.class.isAssignableFrom(clz)) {
                        throw new InvalidClassException(desc.getName(), "not a Throwable");
                    }
                }
                return clz;
            }
        }) {
            return ois.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Stream and class failures surface as unchecked exceptions that include the class
            // name.
            throw new RuntimeException("Parcelable encountered exception reading a Serializable object (name = " + name + ")", e);
        }
    }
}
