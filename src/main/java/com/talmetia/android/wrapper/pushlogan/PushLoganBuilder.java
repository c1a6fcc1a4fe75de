/*
 * Builds the PushLoganIdProvider that the annotation routes to the push init step's
 * auto_id_push_logan_id parameter, returning a new PushLogger on each call, with logan.init listed
 * as a dependency.
 */
package com.talmetia.android.wrapper.pushlogan;

import com.dianping.base.push.pushservice.PushLoganIdProvider;
import com.dianping.pushlogan.PushLogger;
import com.meituan.android.talmetia.annotation.Builder;
import com.talmetia.android.wrapper.push.PushInit;

public class PushLoganBuilder {
    @Builder(id = "push.logan.init", targetType = PushInit.class, targetMethod = "push.init",
            targetParameter = "auto_id_push_logan_id", dependsInitIds = "logan.init")
    public static PushLoganIdProvider builderPushLoganWrapper() {
        return new PushLogger();
    }
}
