/*
 * Runs MedusaManager initialization as the "medusa.init" step, declared to run after "push.init"
 * and on the UI thread.
 */
package com.talmetia.android.wrapper.medusa;

import android.app.Application;

import com.dianping.base.push.medusa.MedusaConfig;
import com.dianping.base.push.medusa.MedusaManager;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;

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
    public static void init(Application application, @AutoWired(optional = true, id = "medusaConfig") MedusaConfig medusaConfig) {
        // The config is an optional injection. Without one, a DefaultMedusaConfig built on the
        // same application supplies the values.
        if (medusaConfig == null) {
            medusaConfig = new DefaultMedusaConfig(application);
        }
        MedusaManager.getInstance().init(application, medusaConfig);
    }
}
