/*
 * Sets up the PDA scanner library at startup. The builder method supplies a new CommonConfig as
 * the ScanVendor, targeted at parameter talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID of init
 * talmeTia_PDA_SCAN_INIT_ID. init then passes it with the application to ScanManager2.initialize,
 * and declares it depends on config.init and kllogger.init.
 */
package com.talmetia.android.wrapper.pdascan;

import android.app.Application;

import com.rentenia.android.pdascan.library.ScanManager2;
import com.rentenia.android.pdascan.library.config.CommonConfig;
import com.rentenia.android.pdascan.library.interfaces.ScanVendor;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;

public class PdaScanInitAdapter {
    static {
        PaladinFacade.recordId(3970216973673274098L);
    }

    @Builder(id = "talmeTia_PDA_SCAN_INIT_CONFIG_ID", targetMethod = "talmeTia_PDA_SCAN_INIT_ID", targetParameter = "talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID", targetType = PdaScanInitAdapter.class)
    public static ScanVendor getPdaScanInitConfig() {
        // A fresh CommonConfig is built on each call.
        return new CommonConfig();
    }

    /**
     * Keep this id and the AutoWired id below equal to the Builder's targetMethod and
     * targetParameter strings, or the builder no longer feeds this parameter.
     */
    @Init(id = "talmeTia_PDA_SCAN_INIT_ID", dependsInitIds = {"config.init", "kllogger.init"})
    public static void init(Application application,
                            @AutoWired(id = "talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID") ScanVendor scanVendor) {
        ScanManager2.initialize(application, scanVendor);
    }

}
