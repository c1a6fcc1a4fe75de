// Stand-in for the huawei push channel (the maker's push SDK is not in this build): reports the service unavailable.
package com.dianping.huaweipush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushService;

public class HuaweiPushChannel implements PushService {
    /** State of the Honor channel as HonorPushChannel.getState reported it (HonorPushChannel.STATE_UNAVAILABLE here). */
    public static int honorState;

    public static void init(Context context) {
        PushLogger.log("HuaweiPushChannel", "huawei push SDK not in this build, channel unavailable");
    }

    public HuaweiPushChannel() {

    }

    @Override
    public String getName() {
        return "huawei";
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void start(Context context) {
        PushLogger.log("HuaweiPushChannel", "huawei push SDK not in this build, channel unavailable");
    }
}
