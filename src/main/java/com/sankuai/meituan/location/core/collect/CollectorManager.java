/*
 * Routes collection calls to one implementation of ICollectModule, found through
 * ServiceLoaderManager under the key "locate.collect" and reached through a lazily created shared
 * instance. The constructor picks the implementation once. Every interface method then forwards to
 * it, or does nothing when none was found, so callers can use getInstance() without checking
 * whether a collector is available.
 */
package com.sankuai.meituan.location.core.collect;

import android.content.Context;
import android.location.Location;

import com.sankuai.meituan.serviceloader.ServiceLoaderManager;

import java.util.List;

/**
 * 采集管理类
 */
public class CollectorManager implements ICollectModule {
    public static CollectorManager instance = null;
    public ICollectModule iCollectModule;

    public CollectorManager() {
        // Only the first loaded service is used; any others are ignored.
        List<ICollectModule> services = ServiceLoaderManager.loadServices(ICollectModule.class, "locate.collect");
        if (services == null || services.isEmpty()) {
            // Leaving iCollectModule null turns every forwarding method into a no-op and makes
            // getCurrentCollectVersion return an empty string.
            return;
        }
        iCollectModule = services.get(0);
    }

    public static synchronized CollectorManager getInstance() {
        if (instance == null) {
            instance = new CollectorManager();
        }
        return instance;
    }

    @Override
    public String getCurrentCollectVersion() {
        if (iCollectModule != null) {
            return iCollectModule.getCurrentCollectVersion();
        }
        return "";
    }

    @Override
    public void onLocationChanged(Location location) {
        if (iCollectModule != null) {
            iCollectModule.onLocationChanged(location);
        }
    }

    @Override
    public void startReportNew(Context context) {
        if (iCollectModule != null) {
            iCollectModule.startReportNew(context);
        }
    }

    @Override
    public void stopCollector() {
        if (iCollectModule != null) {
            iCollectModule.stopCollector();
        }
    }

    @Override
    public void updateHornConfig(String hornconfig) {
        if (iCollectModule != null) {
            iCollectModule.updateHornConfig(hornconfig);
        }
    }
}
