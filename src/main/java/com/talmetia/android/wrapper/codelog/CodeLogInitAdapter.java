/*
 * Sets up the code logger with an extra-info object that pulls identity, version, network and
 * build values from the TalmeTia property stores. getExtraLogInfo is registered as the builder for
 * the "extra" parameter of codelog.init, so that object is built and handed to init. init then
 * passes it, with the application context, to CodeLogger.init. init is declared to depend on
 * channel.init, which writes the apkHash this object reads for mapId.
 */
package com.talmetia.android.wrapper.codelog;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dianping.codelog.CodeLogExtraInfo;
import com.dianping.codelog.CodeLogger;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Builder;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeLogInitAdapter {
    // Robust hotfix redirect; patched methods dispatch through PatchProxy
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-745469233310077787L);
    }

    @Builder(
            id = "extraLogInfoBuilder",
            targetType = CodeLogInitAdapter.class,
            targetMethod = "codelog.init",
            targetParameter = "extra"
    )
    public static CodeLogExtraInfo getExtraLogInfo() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CodeLogInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 1324281)) {
            return (CodeLogExtraInfo) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 1324281);
        }
        return new CodeLogExtraInfo() {
            @Override
            public String getUnionId() {
                // Returns the device store's "uuid" value as the union id.
                return TalmeTiaProxy.INSTANCE.getService("device").get("uuid", "");
            }

            @Override
            public String getAppId() {
                // catAppId is stored as an int, so an unset id is reported as the string "0".
                return String.valueOf(TalmeTiaProxy.INSTANCE.getService("service").get("catAppId", 0).intValue());
            }

            @Override
            public JSONObject getExtraJson() {
                PropertyStore buildStore = TalmeTiaProxy.INSTANCE.getService("build");
                PropertyStore runtimeStore = TalmeTiaProxy.INSTANCE.getService("runtime");
                PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");

                String versionName = buildStore.get("versionName", "");
                int versionCode = buildStore.get("versionCode", 0);

                JSONObject extra = new JSONObject();
                try {
                    extra.put("uuid", deviceStore.get("uuid", ""));
                    extra.put("model", android.os.Build.MODEL);
                    extra.put("os", android.os.Build.VERSION.RELEASE);
                    extra.put("versionName", versionName);
                    extra.put("versionCode", versionCode);
                    extra.put("networkType", runtimeStore.get("networkType", ""));
                    extra.put("networkSubtype", runtimeStore.get("networkSubtype", ""));
                    extra.put("networkOperator", runtimeStore.get("networkOperator", ""));
                    extra.put("deviceId", deviceStore.get("deviceId", ""));
                    // Joins name and code: versionName "1.2.0" with versionCode 120 gives
                    // "1.2.0-b120", and missing values give "-b0".
                    extra.put("appVersion", versionName + "-b" + versionCode);

                    // mapId is added only when channel.init has stored a non-empty apkHash.
                    String apkHash = buildStore.get("apkHash", "");
                    if (!TextUtils.isEmpty(apkHash)) {
                        extra.put("mapId", apkHash);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return extra;
            }
        };
    }

    @Init(
            id = "codelog.init",
            dependsInitIds = {
                    "channel.init"
            },
            mustFinishOnStage = false,
            supportMultipleProcess = true
    )
    public static void init(Context context, @AutoWired(id = "extra") CodeLogExtraInfo extraInfo) {
        Object[] args = {context, extraInfo};
        ChangeQuickRedirect changeQuickRedirect = CodeLogInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5431822)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5431822);
            return;
        }
        // Passing the application context keeps the logger from holding on to a shorter-lived
        // context such as an Activity.
        CodeLogger.init(context.getApplicationContext(), extraInfo);
    }
}
