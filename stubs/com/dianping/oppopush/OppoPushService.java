// Stand-in for the oppo push channel (the maker's push SDK is not in this build): reports the service unavailable.
package com.dianping.oppopush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushService;

public class OppoPushService implements PushService {
    public final String appKey;
    public final String appSecret;

    public OppoPushService(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    @Override
    public String getName() {
        return "oppo";
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void start(Context context) {
        PushLogger.log("OppoPushService", "oppo push SDK not in this build, channel unavailable");
    }
}
