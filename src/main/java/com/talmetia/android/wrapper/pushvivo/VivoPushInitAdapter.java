/*
 * Registers a no-argument Vivo push service with PushContextHolder on the UI thread, swallowing
 * any exception so init returns normally.
 */
package com.talmetia.android.wrapper.pushvivo;

import com.dianping.base.push.pushservice.PushContextHolder;
import com.dianping.vivopush.VivoPushService;
import com.meituan.android.talmetia.annotation.Init;

public class VivoPushInitAdapter{
    @Init(id = "vivopush.init", priority = 1001, runOnUI = true)
    public static void init() {
        try {
            PushContextHolder.register(new VivoPushService());
        } catch (Exception ignored) {
        }
    }
}
