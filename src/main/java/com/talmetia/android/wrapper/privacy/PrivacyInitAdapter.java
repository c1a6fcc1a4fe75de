/*
 * Starts the privacy module under the init id privacy.init. init fetches the device and privacy
 * property stores once. It hands PrivacyCenter a config that reads uuid and app name from those
 * stores and the icon from the application info. It registers activity callbacks that forward
 * background and foreground switches to PrivacyAppState, and sets monitor switches reading three
 * logging flags from the privacy store. The anonymous classes capture the two store objects, so
 * each getter queries them on every call instead of copying values at init.
 */
package com.talmetia.android.wrapper.privacy;

import com.meituan.android.talmetia.PropertyStore;
import android.app.Application;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.impl.PrivacyAppState;
import com.meituan.android.privacy.impl.PrivacyCenter;
import com.meituan.android.privacy.impl.monitor.MonitorSwitches;
import com.meituan.android.privacy.impl.monitor.PrivacyMonitor;
import com.meituan.android.privacy.interfaces.PrivacyConfig;

public class PrivacyInitAdapter {
    static {
        PaladinFacade.recordId(6380592775130679364L);
    }

    @Init(id = "privacy.init")
    public static void init(final Application application) {
        TalmeTiaProxy paaSProxy = TalmeTiaProxy.INSTANCE;
        final PropertyStore deviceStore = paaSProxy.getService("device");
        final PropertyStore privacyStore = paaSProxy.getService("privacy");
        PrivacyCenter.init(application, new PrivacyConfig() {
            @Override
            public String getUuid() {
                // Falls back to an empty string when the device store has no uuid.
                return deviceStore.get("uuid", "");
            }

            @Override
            public int getAppIcon() {
                // Resource id of the icon from the manifest's application info; 0 when none is
                // set.
                return application.getApplicationInfo().icon;
            }

            @Override
            public String getAppName() {
                // The app name comes from the privacy store's app key, not from the application
                // label; empty string when absent.
                return privacyStore.get("app", "");
            }
        });
        application.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {

            @Override
            public void onBackground() {
                PrivacyAppState.onBackground();
            }

            @Override
            public void onForeground() {
                PrivacyAppState.onForeground();
            }
        });
        PrivacyMonitor.setSwitches(new MonitorSwitches() {
            @Override
            public boolean isLogcatEnabled() {
                // Logcat output stays off unless the store enables it, while Logan and Babel
                // default to on; booleanValue() unboxes the stored Boolean.
                return privacyStore.get("enableLogcat", false).booleanValue();
            }

            @Override
            public boolean isLoganEnabled() {
                return privacyStore.get("enableLogan", true).booleanValue();
            }

            @Override
            public boolean isBabelEnabled() {
                return privacyStore.get("enableBabel", true).booleanValue();
            }
        });
    }
}
