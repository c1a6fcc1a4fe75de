package com.talmetia.android.wrapper.privacy;

import com.meituan.android.talmetia.PropertyStore;
import android.app.Application;

import com.meituan.android.aurora.ActivitySwitchCallbacks;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.impl.a_2;
import com.meituan.android.privacy.impl.monitor.e_2;
import com.meituan.android.privacy.interfaces.y;

public class PrivacyInitAdapter {
    static {
        PaladinFacade.recordId(6380592775130679364L);
    }

    @Init(id = "privacy.init")
    public static void init(final Application application) {
        // Stores are fetched once here, but the callbacks below read keys on each call, so later
        // changes show through.
        TalmeTiaProxy paaSProxy = TalmeTiaProxy.INSTANCE;
        final PropertyStore deviceStore = paaSProxy.getService("device");
        final PropertyStore privacyStore = paaSProxy.getService("privacy");
        com.meituan.android.privacy.impl.d_2.b(application, new y() {
            @Override
            public String f() {
                // An empty string, not null, is returned when no uuid is stored.
                return deviceStore.get("uuid", "");
            }

            @Override
            public int c() {
                return application.getApplicationInfo().icon;
            }

            @Override
            public String a() {
                return privacyStore.get("app", "");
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
                return privacyStore.get("enableLogcat", false).booleanValue();
            }

            @Override
            public boolean b() {
                return privacyStore.get("enableLogan", true).booleanValue();
            }

            @Override
            public boolean a() {
                return privacyStore.get("enableBabel", true).booleanValue();
            }
        });
    }
}
