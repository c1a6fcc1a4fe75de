/*
 * Registers a provider with the storage-metrics library's StorageMetricsReporter, which shares
 * this class's simple name. The provider adds an inSandBox entry, taken from MTGuard.inSandBox, to
 * the library's extra info.
 */
package com.rentenia.android.sellermp.storage;

import com.rentenia.android.logger.KLLogger;
import com.meituan.android.common.mtguard.MTGuard;

import java.util.HashMap;
import java.util.Map;

public class StorageMetricsReporter {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-3223873737795828296L);
    }

    public static void registerMetrics() {
        com.meituan.android.cipstoragemetrics.StorageMetricsReporter.setExtraInfoProvider(new com.meituan.android.cipstoragemetrics.StorageMetricsReporter.ExtraInfoProvider() {
            @Override
            public Map<String, Object> provide() {
                // A fresh map is built on each call. If the check throws, the error is logged and
                // the map is returned without the entry.
                Map<String, Object> output = new HashMap<>();
                try {
                    boolean inSandBox = MTGuard.inSandBox();
                    output.put("inSandBox", String.valueOf(inSandBox));
                    KLLogger.getInstance().debug("是否多开：" + inSandBox);
                } catch (Throwable e) {
                    KLLogger.getInstance().error(e, "添加多开检测标识失败");
                }
                return output;
            }
        });
    }
}
