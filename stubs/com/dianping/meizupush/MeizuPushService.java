// Stand-in for the meizu push channel (the maker's push SDK is not in this build): reports the service unavailable.
package com.dianping.meizupush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushService;

public class MeizuPushService implements PushService {
    public final String appId;
    public final String appKey;

    public MeizuPushService(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public String getName() {
        return "meizu";
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void start(Context context) {
        PushLogger.log("MeizuPushService", "meizu push SDK not in this build, channel unavailable");
    }
}
