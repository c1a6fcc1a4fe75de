package com.talmetia.android.wrapper.mrn;


import com.meituan.android.talmetia.PropertyStore;import android.app.Application;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.mrn.config.e_2;
import com.meituan.android.mrn.engine.e0;
import com.meituan.android.mrn.engine.r;
import com.meituan.android.paladin.PaladinFacade;

public class MRNAdapter {
    static {
        PaladinFacade.recordId(-7891830567282300143L);
    }

    /**
     * Wires the app provider and city control into the engine; "mrn.init" depends on this.
     */
    @Init(id = "mrn.setUp", runOnUI = true)
    public static void setUp(Application app, @AutoWired(id = "appProvider") e_2 appProvider, @AutoWired(id = "cityControl") com.meituan.android.mrn.config.city.b_2 cityControl) {
        r engine = e0.a(app);
        engine.g(appProvider);
        engine.i(cityControl);
    }

    @Builder(targetType = MRNAdapter.class, targetMethod = "mrn.setUp", targetParameter = "appProvider", id = "appProvider")
    public static e_2 getAppProvider() {
        return new MrnAppConfig();
    }

    /**
     * The id here is "appProvider", the same as the provider builder, while the target parameter
     * is "cityControl".
     */
    @Builder(targetType = MRNAdapter.class, targetMethod = "mrn.setUp", targetParameter = "cityControl", id = "appProvider")
    public static com.meituan.android.mrn.config.city.b_2 getCityControl() {
        return new com.meituan.android.mrn.config.city.b_2() {
            public final PropertyStore cityStore = TalmeTiaProxy.INSTANCE.getService("city");

            @Override
            public com.meituan.android.mrn.config.city.a_2 a(long cityId) {
                // No city object is resolved for any id.
                return null;
            }

            @Override
            public long b() {
                // Returns the located city id, or -1 when the store holds none.
                return cityStore.get("locateCityId", -1L);
            }
        };
    }

    /**
     * Runs only after the service loader, "mrn.setUp" and the network singleton are ready.
     */
    @Init(id = "mrn.init", dependsInitIds = {"serviceloader.setup", "mrn.setUp", "netsingleton.init"}, runOnUI = true)
    public static void init(Application application) {
        e0.b(application);
    }
}
