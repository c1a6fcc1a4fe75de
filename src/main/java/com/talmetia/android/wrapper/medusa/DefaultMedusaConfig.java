/*
 * Feeds MedusaManager the device uuid, user id and city id from TalmeTiaProxy's "device", "user"
 * and "city" property stores, and tells it when these or the app's visibility change. The three
 * register*Listener methods attach one shared listener to those stores, so a change to any watched
 * key calls onEnvironmentChanged and the manager can read fresh values back through the getters.
 * registerLifecycleCallbacks hooks a ForegroundCallbacks counter into the Application to report
 * foreground and background transitions.
 */
package com.talmetia.android.wrapper.medusa;


import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.TalmeTiaProxy;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dianping.base.push.medusa.MedusaConfig;
import com.dianping.base.push.medusa.MedusaManager;
import com.meituan.android.talmetia.ChangeListener;
import com.meituan.android.paladin.PaladinFacade;

public class DefaultMedusaConfig extends MedusaConfig {
    static {
        PaladinFacade.recordId(5832681744956184686L);
    }

    /**
     * Only registerLifecycleCallbacks reads this, and it throws a NullPointerException if the
     * application is null.
     */
    public Application application;
    /**
     * Shared listener; any store event for "uuid", "userId" or "cityId" triggers MedusaManager.onEnvironmentChanged(), and
     * other keys are ignored.
     */
    public ChangeListener listener = new ChangeListener() {
        @Override
        public void onChanged(PropertyStore service, String key) {
            if ("uuid".equals(key)
                    || "userId".equals(key)
                    || "cityId".equals(key)) {
                MedusaManager.getInstance().onEnvironmentChanged();
            }
        }
    };

    public DefaultMedusaConfig(Application application) {
        this.application = application;
    }

    @Override
    public String getUuid() {
        return TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
    }

    @Override
    public String getUserId() {
        PropertyStore service = TalmeTiaProxy.INSTANCE.getService("user");
        return service.get("userId", "-1");
    }

    @Override
    public String getCityId() {
        PropertyStore service = TalmeTiaProxy.INSTANCE.getService("city");
        // The id is stored as a Long and turned into its decimal text, so the -1L fallback comes
        // out as "-1", the same text as getUserId's fallback.
        return String.valueOf(service.get("cityId", -1L).longValue());
    }

    @Override
    public void registerCityListener() {
        // The same listener instance goes to all three stores, and onChanged checks only the key,
        // not which store raised the event.
        TalmeTiaProxy.INSTANCE.getService("city").addListener(listener);
    }

    @Override
    public void registerDeviceListener() {
        TalmeTiaProxy.INSTANCE.getService("device").addListener(listener);
    }

    @Override
    public void registerUserListener() {
        TalmeTiaProxy.INSTANCE.getService("user").addListener(listener);
    }

    @Override
    public void registerLifecycleCallbacks() {
        // Calls onForeground() when the app comes to the foreground and onBackground() when it goes to the background.
        application.registerActivityLifecycleCallbacks(new ForegroundCallbacks() {
            @Override
            public void onForeground(Activity activity) {
                MedusaManager.getInstance().onForeground();
            }

            @Override
            public void onBackground(Activity activity) {
                MedusaManager.getInstance().onBackground();
            }
        });
    }

    // Counts started activities to detect when the app enters the foreground or background.
    public abstract static class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Number of activities started but not yet stopped; the clamps below keep it from going
         * under zero.
         */
        public int depth;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // A count below 1 restarts at 1, so the first start after stray stops still reports
            // foreground. A second activity started before the first stops only moves depth from 1
            // to 2, with no call.
            if (depth < 1) depth = 1;
            else depth++;

            if (depth == 1) {
                onForeground(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            // A stop at 0 stays at 0 and still calls onBackground. Trace: A starts (1,
            // foreground), B starts (2), A stops (1), B stops (0, background).
            if (depth < 1) depth = 0;
            else depth--;

            if (depth == 0) {
                onBackground(activity);
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        public abstract void onForeground(Activity activity);

        public abstract void onBackground(Activity activity);
    }
}
