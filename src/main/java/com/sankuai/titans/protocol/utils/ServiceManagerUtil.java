/*
 * Keeps the app's service manager in a static volatile field and picks the statistics sink: the
 * app's own when it gives one, otherwise a writer to Logan.
 */
package com.sankuai.titans.protocol.utils;

import com.google.gson.GsonBuilder;
import com.sankuai.titans.protocol.services.IServiceManager;
import com.sankuai.titans.protocol.services.IStatisticsService;
import com.sankuai.titans.protocol.services.statisticInfo.BridgeInfo;

import com.dianping.networklog.Logan;

/** Holds the app's web-container services (set by knb.init); statistics go to Logan when the app gives none. */
public final class ServiceManagerUtil {
    private static volatile IServiceManager serviceManager;
    private static final IStatisticsService LOGAN_STATISTICS = new IStatisticsService() {
        @Override
        public void reportBridgeInfo(BridgeInfo info) {
            reportRecord("bridge", info);
        }

        @Override
        public void reportRecord(String kind, Object record) {
            // Builds a fresh exclude-Gson for each record, so only @Expose fields appear; for
            // example, a bridge record with only method "m" logs "[titans] bridge {"method":"m"}".
            String json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(record);
            Logan.w("[titans] " + kind + " " + json, 3, new String[]{"titans", kind});
        }
    };

    private ServiceManagerUtil() {
    }

    public static void setTitansService(IServiceManager manager) {
        serviceManager = manager;
    }

    public static IServiceManager getTitansService() {
        return serviceManager;
    }

    public static IStatisticsService getStatisticsService() {
        // The field is read once into a local, so the null check and the call use the same manager
        // even if it is replaced meanwhile.
        IServiceManager m = serviceManager;
        IStatisticsService s = m == null ? null : m.getStatisticsService();
        return s == null ? LOGAN_STATISTICS : s;
    }
}
