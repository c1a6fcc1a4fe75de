/*
 * Registers a crash listener that counts crashes and, when too many happen too quickly, notifies
 * the host and can wipe the app's user data. On every crash it reads the current HornConfig item
 * and appends the time to a list in CrashTimeStorage. It keeps only the newest thresh entries and
 * compares the span between the oldest and newest with the duration limit. Java and native crashes
 * are tracked under separate keys and thresholds.
 */
package com.rentenia.android.crashprotect;

import android.app.ActivityManager;
import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.snare.CrashCatcher;
import com.sankuai.common.utils.ProcessUtils;

import java.util.List;

/**
 * appcrash 防护
 */
public class ContinuousCrashProtection {

    /**
     * 注册异常防护
     */
    public static void register(@NonNull Context context, AppType appType, ICrashProtectionApi iCrashProtectionApi) {
        CrashCatcher.getInstance().addListener(new com.meituan.snare.CrashListener() {
            // Reset at the start of each crash, so a Java crash never leaves its key in place for
            // the next native one.
            public String countKey = "jni_crash_report_count";

            @Override
            public void onCrash(String message, boolean isMainCrash, boolean isJavaException) {
                countKey = "jni_crash_report_count";
                if (isJavaException) {
                    countKey = "java_crash_report_count";
                }
                int thresh = 3;
                long perTimeThresh = 60000L;
                boolean autoClearAppData = false;

                // Read at crash time, so config pushed after register takes effect; with no loaded
                // config getConfigItem returns defaults whose enableCCP is false, so nothing is
                // counted.
                HornConfig.ConfigItem configItem = HornConfig.getConfigItem(appType);
                if (configItem != null && !configItem.enableCCP) {
                    CrashLogger.report(
                            "continuous_crash_protection",
                            "info",
                            "连续防护开关关闭",
                            configItem.toString());
                    return;
                }

                if (configItem != null) {
                    thresh = isJavaException ?
                            configItem.javaMaxCountThresh : configItem.jniMaxCountThresh;
                    perTimeThresh = isJavaException ?
                            configItem.javaPerDurationThresh : configItem.jniPerDurationThresh;
                    autoClearAppData = configItem.autoClearAppData;
                }

                // Keeps the count positive so the get(thresh - 1) index below stays valid.
                if (thresh <= 0) {
                    thresh = 3;
                }

                List<Long> crashTimes = CrashTimeStorage.getInstance().loadCrashTimes(countKey);
                crashTimes.add(System.currentTimeMillis());
                // Drops the oldest entries, so a list saved under a larger earlier threshold is
                // trimmed to the latest thresh crashes.
                while (crashTimes.size() > thresh) {
                    crashTimes.remove(0);
                }
                CrashTimeStorage.getInstance().saveCrashTimes(crashTimes, countKey);
                if (crashTimes.size() < thresh) {
                    return;
                }
                // With thresh 3 and limit 60000, times t, t+20000 and t+50000 span 50000 < 60000
                // and trigger protection, while t+70000 as the third would not; with thresh 1 the
                // span is always 0, so every crash triggers for any positive limit.
                if (crashTimes.get(thresh - 1) - crashTimes.get(0) < perTimeThresh) {
                    CrashLogger.report(
                            "continuous_crash_protection",
                            "info",
                            "frequent crash, 频繁crash, 清空用户数据 ,begin",
                            String.valueOf(autoClearAppData));

                    if (iCrashProtectionApi != null){
                        iCrashProtectionApi.onCrashProtection(autoClearAppData);
                    }

                    // The host is told first in every case; data is cleared only when configured
                    // and only from the main or a background process.
                    if (autoClearAppData && isProtectProcess(context)) {
                        clearUserData();
                    }
                }

            }

            public final void clearUserData() {
                ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null) {
                    CrashLogger.report(
                            "continuous_crash_protection",
                            "info",
                            "frequent crash, 频繁crash, 清空用户数据 完毕",
                            "");
                    am.clearApplicationUserData();
                }
            }

        });
    }

    public static boolean isProtectProcess(Context context) {
        return isMainOrBackground(context);
    }

    /**
     * 防护发生crash的进程
     * @param context 上下文
     * @return 当前进程是否是主进程或后台进程
     */
    public static boolean isMainOrBackground(Context context) {
        return ProcessUtils.isMainProcess(context)
                || com.sankuai.titans.base.utils.ProcessUtils.isBackground(context);
    }
}
