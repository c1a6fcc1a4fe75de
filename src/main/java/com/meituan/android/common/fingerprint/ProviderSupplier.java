/*
 * Wraps one device-info provider as a value supplier, so a provider's reading can be passed around
 * and taken only when get is called.
 */
package com.meituan.android.common.fingerprint;

import com.meituan.android.common.fingerprint.provider.DeviceInfoProvider;
import com.meituan.android.common.fingerprint.utils.ValueSupplier;

/**
 * 提供通过指定 provider 采集到的值
 */
public final class ProviderSupplier implements ValueSupplier {

    public final DeviceInfoProvider provider;


    public ProviderSupplier(DeviceInfoProvider provider) {
        this.provider = provider;
    }

    public static ValueSupplier create(DeviceInfoProvider provider) {
        return new ProviderSupplier(provider);
    }

    @Override
    public Object get() {
        // The provider is fixed at construction; each get runs a fresh collection through the
        // collector.
        return FingerprintCollector.collectFromProvider(provider);
    }

}
