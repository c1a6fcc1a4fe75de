/*
 * Loads the native libraries an engine needs through DynLoader and tracks which ones are loaded.
 * initEngine runs the base setup and, on its first call only, fills a map with each name from
 * getRequiredLibs set to false. isEngineReady then walks that map, loads each library DynLoader
 * reports available, and marks the engine ready once every entry is true, calling the
 * onEngineReady hook. Both methods are synchronized on the instance, so the map is never filled
 * and walked at the same time.
 */
package com.sankuai.meituan.mtlive.core;

import android.content.Context;

import com.meituan.android.loader.DynLoader;
import com.meituan.cronet.nativec.CronetNativeConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.mtlive.core.log.LiveLogger;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractDynLoadEngine extends BaseEngine {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set on the first initEngine call, so later calls only rerun the base-class setup and keep
     * the existing map.
     */
    public boolean initialized;
    public volatile boolean ready;

    /**
     * Maps each library name to whether it loaded. A LinkedHashMap, so libraries are tried in the
     * order getRequiredLibs lists them; stays null until initEngine runs.
     */
    public volatile Map<String, Boolean> soLoadStatus;

    public AbstractDynLoadEngine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 746287)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 746287);
            return;
        }
        initialized = false;
    }

    @Override
    public synchronized void initEngine(Context applicationContext, EngineCallback cb) {
        if (PatchProxy.isSupport(new Object[]{applicationContext, cb}, this, changeQuickRedirect, 10008606)) {
            PatchProxy.accessDispatch(new Object[]{applicationContext, cb}, this, changeQuickRedirect, 10008606);
            return;
        }
        super.initEngine(applicationContext, cb);
        if (initialized) {
            return;
        }
        initialized = true;
        if (soLoadStatus == null) {
            soLoadStatus = new LinkedHashMap<>();
            // With no required libs the map stays empty, and isEngineReady then takes its else
            // branch and reports true.
            if (getRequiredLibs() == null) {
                return;
            }
            for (String requiredLib : getRequiredLibs()) {
                soLoadStatus.put(requiredLib, false);
            }
        }
    }

    /**
     * 当前 Engine 需要加载的库
     */
    public abstract String[] getRequiredLibs();

    @Override
    public synchronized boolean isEngineReady() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12546401)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12546401)).booleanValue();
        }
        // The load pass runs only while not ready and with at least one library tracked; any other
        // case falls to the else branch.
        if (!ready && getRequiredLibs() != null && soLoadStatus != null && soLoadStatus.size() != 0) {
            // A failed Cronet native load is only reported; it does not stop the library pass
            // below.
            if(!CronetNativeConfig.loadSo(context)) {
                LiveLogger.reportMessage("cronetConfig, CronetNativeConfig.loadSo failed! ");
            }

            LiveLogger.reportMessage("isEngineReady: start " + this.getClass().getSimpleName() + ":" + soLoadStatus);
            int numLibReady = 0;
            for (Map.Entry<String, Boolean> entry : soLoadStatus.entrySet()) {
                boolean isReady = entry.getValue();
                String libName = entry.getKey();
                if (isReady) {
                    LiveLogger.reportMessage("isEngineReady: " + this.getClass().getSimpleName() + ":" + libName + "  " + isReady);
                    numLibReady++;
                } else if (DynLoader.available(libName, 1)) {
                    boolean suc = DynLoader.load(libName);
                    LiveLogger.reportMessage("isEngineReady:DynLoader.available: " + this.getClass().getSimpleName() + ":" + libName + "  " + suc);
                    if (suc) {
                        numLibReady++;
                    }
                    soLoadStatus.put(libName, suc);
                }
                ready = numLibReady == soLoadStatus.size();
            }
            LiveLogger.reportMessage("isEngineReady:result:" + this.getClass().getSimpleName() + ":" + ready + " " + numLibReady + " " + soLoadStatus.toString());
            if (ready) {
                onEngineReady();
            }
            return ready;
        } else {
            LiveLogger.reportMessage("isEngineReady: has already " + this.getClass().getSimpleName() + ":" + ready);
            // onEngineReady runs on every call that reaches this branch, not just the first.
            onEngineReady();
            return true;
        }
    }

    @Override
    public void onEngineReady() {
    }
}
