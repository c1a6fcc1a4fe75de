/*
 * Non-instantiable holder of one factory method that returns a fresh container on every call,
 * never a shared instance.
 */
package com.sankuai.meituan.android.knb;

import android.os.Bundle;

/** Creates web container components. */
public final class KNBWebCompactFactory {
    private KNBWebCompactFactory() {
    }

    /** A new container with launch arguments args (may carry "url"); there is one kind, so type is not used. */
    public static KNBWebCompat getKNBCompact(int type, Bundle args) {
        return new KNBWebCompat(args);
    }
}
