/*
 * Base type for compass sources: a subclass implements registerListener and unregisterListener and
 * delivers changes as CompassInfo objects to a CompassInfoListener.
 */
package com.sankuai.meituan.location.core.provider;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class AbstractCompass {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null after construction; nothing in this base class sets it to a listener.
     */
    public CompassInfoListener compassInfoListener;

    public abstract void registerListener(CompassInfoListener compassInfoListener);

    public abstract void unregisterListener();

    public AbstractCompass() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1630044)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1630044);
            return;
        }
        // Assigned explicitly even though it is already null by default.
        compassInfoListener = null;
    }

    public interface CompassInfoListener {
        void onCompassInfoChanged(CompassInfo compassInfo);
    }

    public static class CompassInfo {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String region;
        public String cityId;
        public String locateHost;
        public String locateGeoHost;
        public String appId;

        public CompassInfo() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10235340)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10235340);
                return;
            }
            // All five fields start as empty strings rather than null, so a fresh CompassInfo can
            // be read or concatenated without null checks.
            region = "";
            cityId = "";
            locateHost = "";
            locateGeoHost = "";
            appId = "";
        }
    }
}
