/*
 * Hands out the CIPStorageCenter instance for this layer's storage channel, so every caller reads
 * and writes the same named store.
 */
package com.sankuai.meituan.kernel.net.utils;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;

/** The kernel net layer's key-value storage channel. */
public final class StorageUtils {
    public static final String CHANNEL = "mtplatform_network_kernel";

    private StorageUtils() {
    }

    public static CIPStorageCenter getStorage(Context context) {
        return CIPStorageCenter.instance(context, CHANNEL);
    }
}
