package com.talmetia.android.wrapper.privacy;

import android.app.Application;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.d_2;
import com.meituan.android.paladin.b_2;
import com.meituan.android.privacy.impl.a_2;
import com.meituan.android.privacy.impl.monitor.e_2;
import com.meituan.android.privacy.interfaces.y;

public class PrivacyInitAdapter {
    static {
        b_2.c(6380592775130679364L);
    }

    @Init(id = "privacy.init")
    public static void init(final Application application) {
        // Stores are fetched once here, but the callbacks below read keys on each call, so later
        // changes show through.
        d_2 paaSProxy = d_2.c;
        final com.meituan.android.talmetia.b_2 deviceStore = paaSProxy.b("device");
        final com.meituan.android.talmetia.b_2 privacyStore = paaSProxy.b("privacy");
        com.meituan.android.privacy.impl.d_2.b(application, new y() {
            @Override
            public String f() {
                // An empty string, not null, is returned when no uuid is stored.
                return deviceStore.a("uuid", "");
            }

            @Override
            public int c() {
                return application.getApplicationInfo().icon;
            }

            @Override
            public String a() {
                return privacyStore.a("app", "");
            }
        });
        // Foreground and background switches are forwarded so privacy handling can track app
        // visibility.
        application.registerActivityLifecycleCallbacks(new ActivitySwitchCallbacks() {

            @Override
            public void onBackground() {
                a_2.c();
            }

            @Override
            public void onForeground() {
                a_2.d();
            }
        });
        // Defaults: Logcat off, Logan and Babel on unless the privacy store overrides them.
        com.meituan.android.privacy.impl.monitor.d_2.i(new e_2() {
            @Override
            public boolean c() {
                return privacyStore.a("enableLogcat", false).booleanValue();
            }

            @Override
            public boolean b() {
                return privacyStore.a("enableLogan", true).booleanValue();
            }

            @Override
            public boolean a() {
                return privacyStore.a("enableBabel", true).booleanValue();
            }
        });
    }
}
