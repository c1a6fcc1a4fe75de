package com.talmetia.android.wrapper.pdascan;

import android.app.Application;

import com.rentenia.android.pdascan.library.interfaces.a_2;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;

public class PdaScanInitAdapter {
    static {
        PaladinFacade.recordId(3970216973673274098L);
    }

    /**
     * Builds the vendor config that the framework injects as the init method's scanVendor
     * parameter.
     */
    @Builder(id = "talmeTia_PDA_SCAN_INIT_CONFIG_ID", targetMethod = "talmeTia_PDA_SCAN_INIT_ID", targetParameter = "talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID", targetType = PdaScanInitAdapter.class)
    public static a_2 getPdaScanInitConfig() {
        return new com.rentenia.android.pdascan.library.config.a_2();
    }

    /**
     * Must run after config and logger init; the scanVendor parameter is required, not optional.
     */
    @Init(id = "talmeTia_PDA_SCAN_INIT_ID", dependsInitIds = {"config.init", "kllogger.init"})
    public static void init(Application application,
                            @AutoWired(id = "talmeTia_PDA_SCAN_INIT_CONFIG_PARAMS_ID") a_2 scanVendor) {
        com.rentenia.android.pdascan.library.b_2.d(application, scanVendor);
    }

}
