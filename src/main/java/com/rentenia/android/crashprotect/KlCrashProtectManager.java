/*
 * Wires up crash protection at startup. It loads the HornConfig settings, maps catAppId to an
 * AppType, and then installs the continuous-crash listener, the ActivityThread handler hook, the
 * WebView fix and the dead-system handler in that order.
 */
package com.rentenia.android.crashprotect;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;

@Keep
public class KlCrashProtectManager {
    public static final String TAG = "CrashProtectManager";
    public static final String KL_CRASH_PROTECT_INIT = "kl_crash_protect.ini";
    public static final String KL_CRASH_PROTECTION_CALL_BACK = "crash_protection_callback";
    public static final String KL_PARAMETER_CAT_APP_ID = "catAppId";
    public static Context mContext;

    @Init(id = KL_CRASH_PROTECT_INIT, runStage = "appAttach", supportMultipleProcess = true,
            dependsInitIds = {"config.init", "crash.init"}, mustFinishOnStage = false)
    public static void init(@NonNull Context context,
                            @AutoWired(id = KL_PARAMETER_CAT_APP_ID, propArea = "service", propKey = KL_PARAMETER_CAT_APP_ID) int catAppId,
                            @AutoWired(id = KL_CRASH_PROTECTION_CALL_BACK, optional = true) ICrashProtectionApi iCrashProtectionApi) {
        mContext = context;
        //1、预加载 horn 配置
        HornConfig.loadConfig();

        AppType appType = AppType.getType(catAppId);

        //2、初始化的时候先调用异常防护
        ContinuousCrashProtection.register(mContext, appType, iCrashProtectionApi);

        //3、hook系统源码
        FixActivityThreadCrash.hookActivityThread(appType);

        //4、fix WebView 内核 bug
        WebViewCrashFix.fixCrash(mContext, appType);

        //5、fix dead system crash
        FixDeadSystemException.getInstance().fixCrash(mContext, appType);
    }

}
