/*
 * Keeps one process-wide list of bundle holders guarded by the instance lock, and emits device
 * events into a React context.
 */
package com.meituan.android.mrn.engine;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the running MRN engines: the bundle holders whose JS engine started.
 */
public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();

    private final List<MRNBundleHolder> bundleHolders = new ArrayList<>();

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null holders and holders already listed (by equals) are ignored, so each holder is listed
     * once.
     */
    public synchronized void addBundleHolder(MRNBundleHolder holder) {
        if (holder != null && !bundleHolders.contains(holder)) {
            bundleHolders.add(holder);
        }
    }

    /** A copy of the running engines' holders, oldest first. */
    public synchronized List<MRNBundleHolder> getBundleHolders() {
        // Returns a copy, so callers such as removeBundleAndInstanceIfNeed can loop without
        // holding the lock and without seeing later changes.
        return new ArrayList<>(bundleHolders);
    }

    /** Emits a device event to the JS of the React instance; nothing when it runs none. */
    public static void sendEvent(ReactContext reactContext, String eventName, Object params) {
        if (reactContext != null) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
        }
    }
}
