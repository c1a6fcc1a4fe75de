package com.talmetia.android.wrapper.medusa;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dianping.base.push.medusa.d_2;
import com.dianping.base.push.medusa.f;
import com.meituan.android.talmetia.j;
import com.meituan.android.paladin.b_2;

public class DefaultMedusaConfig extends f {
    static {
        b_2.c(5832681744956184686L);
    }

    public Application application;
    /**
     * Shared listener; any store event for "uuid", "userId" or "cityId" triggers d_2.g().i(), and
     * other keys are ignored.
     */
    public j listener = new j() {
        @Override
        public void a(com.meituan.android.talmetia.b_2 service, String key) {
            if ("uuid".equals(key)
                    || "userId".equals(key)
                    || "cityId".equals(key)) {
                d_2.g().i();
            }
        }
    };

    public DefaultMedusaConfig(Application application) {
        this.application = application;
    }

    @Override
    public String b() {
        // Falls back to an empty string when the device store has no uuid.
        com.meituan.android.talmetia.b_2 service = com.meituan.android.talmetia.d_2.c.b("device");
        return service.a("uuid", "");
    }

    @Override
    public String f() {
        com.meituan.android.talmetia.b_2 service = com.meituan.android.talmetia.d_2.c.b("user");
        // "-1" stands for no user id.
        return service.a("userId", "-1");
    }

    @Override
    public String a() {
        com.meituan.android.talmetia.b_2 service = com.meituan.android.talmetia.d_2.c.b("city");
        // A missing city id gives -1, returned as the string "-1".
        return String.valueOf(service.a("cityId", -1L).longValue());
    }

    @Override
    public void k() {
        // The same listener instance is registered on the city, device and user stores.
        com.meituan.android.talmetia.d_2.c.b("city").c(listener);
    }

    @Override
    public void l() {
        com.meituan.android.talmetia.d_2.c.b("device").c(listener);
    }

    @Override
    public void n() {
        com.meituan.android.talmetia.d_2.c.b("user").c(listener);
    }

    @Override
    public void i() {
        // Calls k() when the app comes to the foreground and j() when it goes to the background.
        application.registerActivityLifecycleCallbacks(new ForegroundCallbacks() {
            @Override
            public void onForeground(Activity activity) {
                d_2.g().k();
            }

            @Override
            public void onBackground(Activity activity) {
                d_2.g().j();
            }
        });
    }

    // Counts started activities to detect when the app enters the foreground or background.
    public abstract static class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
        /**
         * Count of started but not yet stopped activities.
         */
        public int depth;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Clamps a negative count back to 1, so the first start always reports foreground.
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
            // A stop with no matching start sets the count to 0 and still reports background.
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
