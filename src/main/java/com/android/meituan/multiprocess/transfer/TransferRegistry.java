/*
 * Holds the process-wide table of TypeTransfer instances, keyed by their class names and preloaded
 * with the built-in transfers. Writers pick a transfer by asking each one whether it can handle a
 * value, then record that transfer's class name in the parcel. Readers look the name up again, so
 * both processes need the same transfers registered under the same names.
 */
package com.android.meituan.multiprocess.transfer;

import android.os.Parcel;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TransferRegistry {
    public static final Map<String, TypeTransfer> TRANSFERS = new ConcurrentHashMap<>();

    static {
        TRANSFERS.put(PrimitiveTransfer.class.getName(), new PrimitiveTransfer());
        TRANSFERS.put(ListTransfer.class.getName(), new ListTransfer());
        TRANSFERS.put(MapTransfer.class.getName(), new MapTransfer());
        TRANSFERS.put(ParcelableTransfer.class.getName(), new ParcelableTransfer());
        TRANSFERS.put(ArrayTransfer.class.getName(), new ArrayTransfer());
        TRANSFERS.put(ClassTransfer.class.getName(), new ClassTransfer());
        TRANSFERS.put(NullTransfer.class.getName(), new NullTransfer());
        TRANSFERS.put(JsonTransfer.class.getName(), new JsonTransfer());
        TRANSFERS.put(MethodTransfer.class.getName(), new MethodTransfer());
        TRANSFERS.put(ThrowableTransfer.class.getName(), new ThrowableTransfer());
    }

    /**
     * Ignores null and any transfer whose class name is already present, so the first instance
     * registered for a class stays.
     */
    public static void register(TypeTransfer transfer) {
        if (transfer == null) {
            return;
        }
        String className = transfer.getClass().getName();
        if (TRANSFERS.containsKey(className)) {
            return;
        }
        TRANSFERS.put(className, transfer);
    }

    public static void writeValue(Object t, Parcel dest) {
        // Writes nothing when no transfer accepts the value.
        TypeTransfer transfer = findTransfer(t);
        if (transfer != null) {
            transfer.writeToParcel(t, dest);
        }
    }

    public static Object readValue(String name, Parcel dest) {
        // An unknown name returns null without reading from the parcel.
        TypeTransfer transfer = findTransferByName(name);
        if (transfer != null) {
            return transfer.readFromParcel(dest);
        }
        return null;
    }

    public static TypeTransfer findTransfer(Object value) {
        // ConcurrentHashMap does not iterate in insertion order, so when several transfers accept
        // the same value, the one chosen depends on that order.
        Iterator<Map.Entry<String, TypeTransfer>> iterator = TRANSFERS.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, TypeTransfer> entry = iterator.next();
            if (entry != null && entry.getValue() != null) {
                if (entry.getValue().canTransfer(value)) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    public static TypeTransfer findTransferByName(String name) {
        return TRANSFERS.get(name);
    }

    public static TypeTransfer findTransferByClass(Class<?> clz) {
        return TRANSFERS.get(clz.getName());
    }
}
