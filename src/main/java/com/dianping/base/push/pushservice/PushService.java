package com.dianping.base.push.pushservice;

import android.content.Context;

/** A maker's push channel registered with PushContextHolder; it delivers a token when its maker's service is there. */
public interface PushService {
    /** Channel name used in logs and the token record. */
    String getName();

    /** Whether the maker's push service can be used on this device. */
    boolean isAvailable(Context context);

    /** Starts the channel; a token is handed back through PushContextHolder.onTokenReceived. */
    void start(Context context);
}
