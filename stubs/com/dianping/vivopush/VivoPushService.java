// Stand-in for the vivo push channel (the maker's push SDK is not in this build): reports the service unavailable.
package com.dianping.vivopush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushService;

public class VivoPushService implements PushService {

    public VivoPushService() {

    }

    @Override
    public String getName() {
        return "vivo";
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void start(Context context) {
        PushLogger.log("VivoPushService", "vivo push SDK not in this build, channel unavailable");
    }
}
