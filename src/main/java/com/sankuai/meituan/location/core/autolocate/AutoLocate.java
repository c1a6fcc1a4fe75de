/*
 * Keeps a lazily created shared instance that starts the native auto-locate trigger once, guarded
 * by the static triggered flag. Through startLocate, it swaps in a new listener tagged with a
 * trigger type and decision id on the shared MTLocationManager.
 */
package com.sankuai.meituan.location.core.autolocate;

import com.sankuai.meituan.location.api.MTLocationListener;
import com.sankuai.meituan.location.api.MTLocationManager;
import com.sankuai.meituan.location.api.MTLocationRequest;
import com.sankuai.meituan.location.core.logs.LocateLog;
import com.sankuai.meituan.location.core.utils.NativeChecker;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AutoLocate {
    public static AutoLocate autoLocate = null;
    public MTLocationListener locationListener;
    /**
     * Process-wide flag set after nativeTrigger runs, so later trigger calls do nothing.
     */
    public static AtomicBoolean triggered = new AtomicBoolean(false);
    public MTLocationRequest locationRequest;

    private static native void nativeTrigger();

    public static native boolean nativeNeedFastLocate(int triggerType);

    public AutoLocate() {
        locationListener = null;
    }

    /**
     * Double-checked creation: the outer null check skips locking once the instance exists.
     */
    public static AutoLocate instance() {
        if (autoLocate == null) {
            synchronized (AutoLocate.class) {
                if (autoLocate == null) {
                    autoLocate = new AutoLocate();
                }
            }
        }
        return autoLocate;
    }


    private void startLocate(int trigerType, String decisionId) {
        LocateLog.log(4,"triggerType: "+trigerType+" 发起定位⭕️⭕️⭕️⭕️⭕️", true);

        // Removes the previous listener first, so only one auto-locate listener stays registered.
        if (locationListener != null) {
            MTLocationManager.instance().removeMTLocationUpdates(locationListener);
        }
        // The request is built once and reused by later calls.
        if (locationRequest == null) {
            locationRequest = new MTLocationRequest("YOUR_BIZ_KEY");
            locationRequest.setNeedExtraInfo(true);
        }
        locationListener = new AutoLocateMTLocationListener(trigerType, decisionId);
        MTLocationManager.instance().requestMTLocationUpdates(locationRequest, locationListener, null);
    }

    @Override
    public void finalize() throws Throwable {
        // Unregisters the last listener when this object is finalized.
        MTLocationManager.instance().removeMTLocationUpdates(locationListener);
        super.finalize();
    }

    public void trigger() {
        // If NativeChecker.check fails, the flag stays false and a later call can try again.
        if (!triggered.get() && NativeChecker.check("AutoLocate#trigger")) {
            nativeTrigger();
            triggered.set(true);
        }
    }
}
