/*
 * LinkedHashMap in access order that evicts its least recently used entry once it holds more than
 * maxSize entries. An evicted value that is a BleBluetooth has destroy() called on it first.
 * toString lists the entries as key:value pairs, from least to most recently used.
 */
package com.meituan.mobike.ble.utils;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.mobike.ble.bluetooth.BleBluetooth;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<K, V> extends LinkedHashMap<K, V> {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(6590719399880000846L);
    }

    /**
     * The eviction limit; removeEldestEntry reads it on every insertion.
     */
    public int maxSize;

    public LruCache2(int i) {
        // A capacity of ceil(i/0.75)+1 keeps i entries under the 0.75 load factor without a
        // resize; for example, i=5 gives ceil(6.67)+1 = 8. The true flag selects access order, so
        // get moves an entry to the end.
        super(((int) Math.ceil(((double) i) / 0.75d)) + 1, 0.75f, true);
        Object[] objArr = {new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12959827)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12959827);
        } else {
            this.maxSize = i;
        }
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> entry) {
        Object[] objArr = {entry};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10048549)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10048549)).booleanValue();
        }
        // LinkedHashMap calls this after each put, passing the least recently used entry. With
        // maxSize 2, a third put makes the size 3, so the eldest value is destroyed if it is a
        // BleBluetooth and is then removed by returning true.
        if (size() > this.maxSize && (entry.getValue() instanceof BleBluetooth)) {
            ((BleBluetooth) entry.getValue()).destroy();
        }
        if (size() > this.maxSize) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15337080)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15337080);
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<K, V> entry : entrySet()) {
            // Iteration follows access order, and each pair is followed by a space, so the result
            // ends with a trailing space.
            sb.append(String.format("%s:%s ", entry.getKey(), entry.getValue()));
        }
        return sb.toString();
    }
}
