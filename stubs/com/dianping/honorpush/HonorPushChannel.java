// Stand-in for the honor push channel (the maker's push SDK is not in this build): reports the service unavailable.
package com.dianping.honorpush;

import android.content.Context;

import com.dianping.base.push.pushservice.PushLogger;
import com.dianping.base.push.pushservice.PushService;

public class HonorPushChannel implements PushService {
    public static final int STATE_UNAVAILABLE = -1;

    /** Availability of the Honor push service on this device: always STATE_UNAVAILABLE here. */
    public static int getState(Context context) {
        return STATE_UNAVAILABLE;
    }

    public static void init(Context context) {
        PushLogger.log("HonorPushChannel", "honor push SDK not in this build, channel unavailable");
    }

    public HonorPushChannel() {

    }

    @Override
    public String getName() {
        return "honor";
    }

    @Override
    public boolean isAvailable(Context context) {
        return false;
    }

    @Override
    public void start(Context context) {
        PushLogger.log("HonorPushChannel", "honor push SDK not in this build, channel unavailable");
    }
}
