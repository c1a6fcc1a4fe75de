/*
 * Starts the KNB event manager once both the KNB and MSI init steps have completed.
 */
package com.talmetia.android.wrapper.msievent;

import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.msi.knb.event.KNBEventManager;

public class MSIKNBEventAdapter {
    @Init(id = "msi.knbevent.init", dependsInitIds = {"knb.init", "msi.init"})
    public static void init() {
        KNBEventManager.getInstance().init();
    }
}
