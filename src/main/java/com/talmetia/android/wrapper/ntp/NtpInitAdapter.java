/*
 * Runs the sntp startup step, which need not finish within its stage and may run in several
 * processes. It optionally installs an injected call factory on the SntpClock singleton, then asks
 * SntpClock to sync time with the injected timeout and executor; the class-level lock makes
 * concurrent calls run one at a time.
 */
package com.talmetia.android.wrapper.ntp;

import android.content.Context;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.time.SntpClock;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;

import java.util.concurrent.ExecutorService;

public class NtpInitAdapter {
    static {
        PaladinFacade.recordId(1461752809206579553L);
    }

    @Init(id = "sntp", mustFinishOnStage = false, supportMultipleProcess = true)
    public synchronized static void syncTime(Context context,
                                             @AutoWired(id = "timeout", optional = true) int timeout,
                                             @AutoWired(id = "executor", optional = true) ExecutorService executor,
                                             @AutoWired(id = "callFactory", optional = true) RetrofitRaw.RawCallFactory callFactory) {
        // Without an injected factory, setCallFactory is not called and the clock's current
        // factory stays in place.
        if (callFactory != null) {
            SntpClock.getInstance().setCallFactory(callFactory);
        }
        // timeout and executor are optional, so they may arrive as 0 and null; both are passed on
        // unchanged.
        SntpClock.syncTime(context, timeout, executor);
    }
}
