package com.talmetia.android.wrapper.medusa;

import android.app.Application;

import com.dianping.base.push.medusa.d_2;
import com.dianping.base.push.medusa.f;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;

/**
 * Registers the push Medusa setup as an init task that runs after "push.init".
 */
public class PushMedusaInitAdapter {
    static {
        PaladinFacade.recordId(5544724829157781045L);
    }

    @Init(
            id = "medusa.init",
            dependsInitIds = "push.init",
            runOnUI = true,
            mustFinishOnStage = false
    )
    public static void init(Application application, @AutoWired(optional = true, id = "medusaConfig") f medusaConfig) {
        // The injected config is optional, so a null one falls back to a default built from the
        // application.
        if (medusaConfig == null) {
            medusaConfig = new DefaultMedusaConfig(application);
        }
        d_2.g().h(application, medusaConfig);
    }
}
