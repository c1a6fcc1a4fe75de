/*
 * Process-wide registry that maps route ids to LaunchInfo records through a lazily built
 * singleton. Callers store a record with putLaunchInfo, then ask getLaunchRuntime for its runtime,
 * which is returned only while AppRegistry.checkRuntime accepts it. Records are cleared either by
 * route id or, when a runtime goes away, by detaching that runtime from every record that points
 * to it.
 */
package com.meituan.msc.modules.apploader;

import android.text.TextUtils;

import com.meituan.msc.modules.engine.AppRegistry;
import com.meituan.msc.modules.engine.AppRuntime;
import com.meituan.msc.modules.engine.RuntimePage;
import com.meituan.msc.modules.reporter.MSCLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class InstrumentLaunchManager {

    public static AtomicInteger sIdGenerator = new AtomicInteger(1);
    public static InstrumentLaunchManager sInstance;
    /**
     * Keyed by route id; as a ConcurrentHashMap it rejects null keys and values, and its iteration
     * tolerates concurrent puts and removes.
     */
    public Map<String, LaunchInfo> launchInfoMap;

    public InstrumentLaunchManager() {
        launchInfoMap = new ConcurrentHashMap<>();
    }

    public static InstrumentLaunchManager getInstance() {
        // Every call takes the class lock, so at most one instance is created and all callers
        // share it.
        synchronized (InstrumentLaunchManager.class) {
            if (sInstance == null) {
                synchronized (InstrumentLaunchManager.class) {
                    if (sInstance == null) {
                        sInstance = new InstrumentLaunchManager();
                    }
                }
            }
            return sInstance;
        }
    }

    public AppRuntime getLaunchRuntime(String routeId) {
        LaunchInfo launchInfo = launchInfoMap.get(routeId);
        if (launchInfo == null) {
            MSCLogger.info("InstrumentLaunchManager", "return lanchInfo is null, routeId " + routeId);
            return null;
        }
        AppRuntime appRuntime = launchInfo.getRuntime();
        if (appRuntime == null) {
            MSCLogger.info("InstrumentLaunchManager", "launchInfoMap is not exist");
            return null;
        }
        Map<AppRuntime, RuntimePage> runtimeToCurrentPage;
        // A fresh map is passed for checkRuntime to fill; if the check fails, any runtime-to-page
        // pairs it holds go to processRuntimePages, and the caller gets null instead of the
        // rejected runtime.
        if (!AppRegistry.checkRuntime(appRuntime, false, runtimeToCurrentPage = new HashMap<>())) {
            if (!runtimeToCurrentPage.isEmpty()) {
                AppRegistry.processRuntimePages(runtimeToCurrentPage);
            }
            return null;
        }
        return appRuntime;
    }

    public void removeRuntimeLaunchInfo(AppRuntime runtime) {
        if (runtime == null) {
            return;
        }
        try {
            MSCLogger.info("InstrumentLaunchManager", "removeLaunchInfo runtime " + runtime);
            Set<Map.Entry<String, LaunchInfo>> entrySet = launchInfoMap.entrySet();
            for (Iterator<Map.Entry<String, LaunchInfo>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
                Map.Entry<String, LaunchInfo> entry = iterator.next();
                LaunchInfo info = entry.getValue();
                // Matches by reference, not equals; matching records stay in the map with runtime,
                // data and callback cleared, so a later getLaunchRuntime for their route id
                // returns null.
                if (info != null && info.getRuntime() == runtime) {
                    info.setRuntime(null);
                    info.setRuntimeData(null);
                    info.setRuntimeCallback(null);
                }
            }
        } catch (Exception e) {
            MSCLogger.error("InstrumentLaunchManager", "removeLaunchInfo exception", e);
        }
    }

    public void removeLaunchInfoByRouteId(String routeId) {
        MSCLogger.info("InstrumentLaunchManager", "removeLaunchInfo " + routeId);
        // Null or empty route ids are ignored, as are ids that have no record.
        if (!TextUtils.isEmpty(routeId) && launchInfoMap != null && launchInfoMap.containsKey(routeId)) {
            launchInfoMap.remove(routeId);
        }
    }


    public void putLaunchInfo(String routeId, LaunchInfo launchInfo) {
        launchInfoMap.put(routeId, launchInfo);
    }

    public LaunchInfo getLaunchInfo(String routeId) {
        return launchInfoMap.get(routeId);
    }
}
