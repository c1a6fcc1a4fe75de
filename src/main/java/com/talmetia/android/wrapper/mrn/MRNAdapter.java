/*
 * Sets up MRNManager in two declared init steps. "mrn.setUp" creates the engine and attaches the
 * app provider and city config that the two Builder methods return. "mrn.init" is declared to
 * depend on it, along with "serviceloader.setup" and "netsingleton.init", and then runs
 * MRNManager.init.
 */
package com.talmetia.android.wrapper.mrn;

import com.meituan.android.talmetia.PropertyStore;
import android.app.Application;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.mrn.config.AppInfo2;
import com.meituan.android.mrn.config.city.CityConfig;
import com.meituan.android.mrn.config.city.CityInfo;
import com.meituan.android.mrn.engine.MRNManager;
import com.meituan.android.paladin.PaladinFacade;

public class MRNAdapter {
    static {
        PaladinFacade.recordId(-7891830567282300143L);
    }

    @Init(id = "mrn.setUp", runOnUI = true)
    public static void setUp(Application app, @AutoWired(id = "appProvider") AppInfo2 appProvider, @AutoWired(id = "cityControl") CityConfig cityControl) {
        MRNManager engine = MRNManager.setUp(app);
        engine.setAppProvider(appProvider);
        engine.setCityConfig(cityControl);
    }

    @Builder(targetType = MRNAdapter.class, targetMethod = "mrn.setUp", targetParameter = "appProvider", id = "appProvider")
    public static AppInfo2 getAppProvider() {
        // Each call builds a new MrnAppConfig, which looks up its property stores in its
        // constructor.
        return new MrnAppConfig();
    }

    @Builder(targetType = MRNAdapter.class, targetMethod = "mrn.setUp", targetParameter = "cityControl", id = "appProvider")
    public static CityConfig getCityControl() {
        return new CityConfig() {
            // Looked up once per CityConfig instance and reused by every getCityId call.
            public final PropertyStore cityStore = TalmeTiaProxy.INSTANCE.getService("city");

            @Override
            public CityInfo getCityInfo(long cityId) {
                // No CityInfo is given for any id.
                return null;
            }

            @Override
            public long getVersion() {
                // No city list is kept, so its version stays 0.
                return 0;
            }

            @Override
            public long getCityId() {
                // Reads "locateCityId" with a -1L fallback, unboxed to long. This is a different
                // key from the "cityId" that DefaultMedusaConfig watches.
                return cityStore.get("locateCityId", -1L);
            }
        };
    }

    @Init(id = "mrn.init", dependsInitIds = {"serviceloader.setup", "mrn.setUp", "netsingleton.init"}, runOnUI = true)
    public static void init(Application application) {
        MRNManager.init(application);
    }
}
