/*
 * Exposes the collected fingerprint value through the shared supplier interface, so callers can
 * fetch it lazily without calling the collector directly.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.utils.ValueSupplier;

public final class FingerprintSupplier implements ValueSupplier {

    public static final FingerprintSupplier INSTANCE = new FingerprintSupplier();

    public static ValueSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        // Every call asks the collector again; nothing is cached here.
        return FingerprintCollector.getFingerprintValue();
    }

}
