/*
 * Configures MSC's network call factory and optional forced use of Shark once netsingleton.init
 * and msc.init have run, in the main and :mscMiniApp0 processes.
 */
package com.talmetia.android.wrapper.mscshark;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.singleton.RawCallFactorySingleton;
import com.meituan.msc.extern.MSCSharkConfig;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

public class MSCSharkInitAdapter {

    @Init(id = "msc.shark.init",
            dependsInitIds = {"netsingleton.init", "msc.init"},
            onlyRunOnProcess = {"main", ":mscMiniApp0"},
            supportMultipleProcess = true)
    public static void init(@AutoWired(id = "forceUseShark", appSupplyOnlyName = "forceUseShark", optional = true) final boolean forceUseShark,
                            @AutoWired(id = "sharkFactory", optional = true) final RetrofitRaw.RawCallFactory rawCallFactory) {
        // An injected sharkFactory takes priority; when none is supplied, the shared factory
        // registered under "defaultnvnetwork" is used.
        MSCSharkConfig.setCallFactory(rawCallFactory != null ? rawCallFactory : RawCallFactorySingleton.getInstance("defaultnvnetwork"));
        // Forcing is only switched on: a false flag leaves MSCSharkConfig's existing setting as it
        // is.
        if (forceUseShark) {
            MSCSharkConfig.setForceUseShark(true);
        }

    }

}
