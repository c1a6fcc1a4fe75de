/*
 * Initializes native Cronet from the given config and context, reads back its init status and
 * returns that status unchanged. When the engine selector's monitor switch is on, it also sends a
 * report carrying the status.
 */
package com.kwai.video.waynecommon.init;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kwai.video.waynecommon.WayneLogger;
import com.meituan.cronet.nativec.CronetInitConfig;
import com.meituan.cronet.nativec.CronetNativeConfig;
import com.meituan.cronet.report.CronetReportLog;
import com.sankuai.meituan.mtlive.core.EngineHornSelector;

public class CronetInitHelper {

    public static int initCronet(@NonNull CronetInitConfig config, Context context) {
        CronetNativeConfig.init(config, context);
        int cronetInited = CronetNativeConfig.isInit();
        WayneLogger.i("MTCronetInitHelper", "2.1. cronetConfig, MTCronetInited result: " + cronetInited);
        // Reporting runs only when this switch is on and never alters the initialization already
        // done.
        boolean cronetMonitorEnable = EngineHornSelector.getInstance().getEnableCronetMonitor();
        if (cronetMonitorEnable) {
            // Failures while building or sending the report are caught below, so they never change
            // the returned status; failures in the init call itself sit outside this try and
            // propagate.
            try {
                WayneLogger.i("MTCronetInitHelper", "enableCronetMonitor: " + cronetMonitorEnable);
                CronetReportLog cronetInitLog = new CronetReportLog("cronet.init.result");
                cronetInitLog.putExtra("cronet_init_status", cronetInited);
                // Only a status of 0 gets the extra type tag; any other status is sent without it.
                if (cronetInited == 0) {
                    cronetInitLog.setType("cronet_init");
                }
                cronetInitLog.send();
            } catch (Throwable e) {
                e.printStackTrace();
                WayneLogger.e("MTCronetInitHelper", "init cronet monitor exception");
            }
        }

        return cronetInited;
    }

}
