/*
 * Returns the process CPU usage from one provider, which the factory builds on the first call and
 * all callers then share.
 */
package com.sankuai.meituan.mtliveqos.utils;

import com.sankuai.meituan.mtliveqos.utils.cpu.CpuUsageProvider;
import com.sankuai.meituan.mtliveqos.utils.cpu.CpuUsageProviderFactory;

/** Current process CPU usage through the provider fit for the OS version. */
public class CpuUtils {
    private static volatile CpuUsageProvider provider;

    public static float getCpuUsage() {
        // Double-checked locking with the volatile field and the class lock creates the provider
        // only once, even when first calls run concurrently.
        if (provider == null) {
            synchronized (CpuUtils.class) {
                if (provider == null) {
                    provider = CpuUsageProviderFactory.createProvider();
                }
            }
        }
        return provider.getCpuUsage();
    }
}
