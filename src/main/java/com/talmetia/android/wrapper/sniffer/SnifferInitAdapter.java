/*
 * Starts Sniffer in every process once config.init has run, without requiring that to finish
 * within its stage. Its callback reads the apk hash, city and user from the shared property stores
 * each time Sniffer asks.
 */
package com.talmetia.android.wrapper.sniffer;

import android.app.Application;
import android.support.annotation.NonNull;

import com.meituan.android.common.sniffer.Sniffer;
import com.meituan.android.common.sniffer.SnifferCallback;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.annotation.Init;

public class SnifferInitAdapter {
    @Init(id = "sniffer.init", dependsInitIds = "config.init", supportMultipleProcess = true, mustFinishOnStage = false)
    public static void init(Application application) {
        Sniffer.init(application, new SnifferCallback() {
            @Override
            public String getApkHash() {
                return TalmeTiaProxy.INSTANCE.getService("build").get("apkHash", "");
            }

            @NonNull
            @Override
            public String getCityId() {
                long cityId = TalmeTiaProxy.INSTANCE.getService("city").get("cityId", -1L);
                // A missing cityId reads as -1 and becomes "", which keeps the @NonNull promise;
                // 10 becomes "10".
                return cityId == -1 ? "" : String.valueOf(cityId);
            }

            @Override
            public String getUserId() {
                return TalmeTiaProxy.INSTANCE.getService("user").get("userId", "");
            }
        });
    }
}
