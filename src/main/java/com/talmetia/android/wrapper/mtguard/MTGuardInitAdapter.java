/*
 * Starts MTGuard when the host's init runner calls init, first routing MTGuardLog crash reports to
 * an injected reporter if one is supplied.
 */
package com.talmetia.android.wrapper.mtguard;

import android.content.Context;

import com.meituan.android.common.mtguard.MTGuard;
import com.meituan.android.common.utils.mtguard.MTGLog.IMTGuardCrashLogReporter;
import com.meituan.android.common.utils.mtguard.MTGLog.MTGuardLog;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;

public class MTGuardInitAdapter {

    @Init(id = "mtguard.init", mustFinishOnStage = false, runStage = "appAttach", supportMultipleProcess = true)
    public static void init(Context context, @AutoWired(id = "reporter", optional = true) IMTGuardCrashLogReporter reporter) {
        // The reporter is optional, so a null one leaves MTGuardLog's reporter unchanged and
        // MTGuard still starts.
        if (reporter != null){
            MTGuardLog.setReporter(reporter);
        }
        MTGuard.init(context);
    }
}
