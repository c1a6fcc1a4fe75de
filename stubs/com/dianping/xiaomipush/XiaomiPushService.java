// Stand-in for the xiaomi push channel (the maker's push SDK is not in this build): reports the service unavailable.
package com.dianping.xiaomipush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushService;

public class XiaomiPushService implements PushService {
    public final String appId;
    public final String appKey;

    public XiaomiPushService(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public String getName() {
        return "xiaomi";
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void start(Context context) {
        PushLogger.log("XiaomiPushService", "xiaomi push SDK not in this build, channel unavailable");
    }
}
