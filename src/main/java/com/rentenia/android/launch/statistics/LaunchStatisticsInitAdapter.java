/*
 * Hooks launch statistics into app startup. At attach time it sets the tracker's override flag
 * from whether the top task's activity is the splash screen. At init it registers a lifecycle
 * listener that tags each created activity as main ('M'), splash ('S') or other ('O') in
 * LaunchStateTracker, and on the first activity that is neither splash nor main it finishes launch
 * statistics and unregisters itself.
 */
package com.rentenia.android.launch.statistics;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.privacy.interfaces.Privacy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.ArrayList;
import java.util.List;

public class LaunchStatisticsInitAdapter {

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(2789325699114987102L);
    }

    @Init(id = "launch.attach.init", runOnUI = true, runStage = "appAttach")
    public static void attachInit(Context context, @AutoWired(id = "splashClass", optional = true) String splashClass) {
        // An empty or missing splashClass falls back to the default splash activity name; init
        // uses the same default.
        updateOverrideFlag(context, TextUtils.isEmpty(splashClass) ? "com.rentenia.android.splash.core.SplashActivity" : splashClass);
    }

    /**
     * 根据当前任务栈顶的 Activity 是否为闪屏页设置标记
     */
    public static void updateOverrideFlag(Context context, String splashClass) {
        // Non-main processes and devices below API 23 return early, leaving the flag null so the
        // tracker falls back to stage history.
        if (!ProcessUtils.isMainProcess(context)) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            ActivityManager activityManager = Privacy.createActivityManager(context, "com.rentenia.android.launch.statistics");
            // Only the topmost task is fetched; an empty list, a null entry, a different package
            // or class, or any exception all set the flag false.
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(1);
            if (taskInfoList != null && !taskInfoList.isEmpty()) {
                ActivityManager.RunningTaskInfo taskInfo = taskInfoList.get(0);
                if (taskInfo != null && taskInfo.topActivity != null
                        && context.getPackageName().equals(taskInfo.topActivity.getPackageName())
                        && splashClass.equals(taskInfo.topActivity.getClassName())) {
                    LaunchStateTracker.setOverrideFlag(true);
                } else {
                    LaunchStateTracker.setOverrideFlag(false);
                }
            } else {
                LaunchStateTracker.setOverrideFlag(false);
            }
        } catch (Exception e) {
            LaunchStateTracker.setOverrideFlag(false);
        }
    }

    @Init(dependsInitIds = "thread.init", id = "launch.init", runOnUI = true)
    public static void init(final Application application, @AutoWired(appSupplyOnlyName = "mainClassList", id = "mainClassList") String append,
                            @AutoWired(id = "splashClass", optional = true) String splashClass) {

        // Only an empty list string is rejected here; "," passes, yet parseClassList returns null
        // for it, so no activity ever finishes launch statistics and every non-splash one is
        // tagged 'O'.
        if(TextUtils.isEmpty(append)) {
            throw new IllegalArgumentException("mainClassList can not be empty!");
        }

        // Logging follows the "debug" value of the build service, false when absent.
        LaunchStatistics.logEnabled = TalmeTiaProxy.INSTANCE.getService("build").get("debug", Boolean.FALSE).booleanValue();

        final String resolvedSplash = TextUtils.isEmpty(splashClass) ? "com.rentenia.android.splash.core.SplashActivity" : splashClass;
        final List<String> mainClasses = parseClassList(append);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if(activity == null) {
                    return;
                }
                String className = activity.getClass().getName();
                // Unregistering happens before tagging, so this triggering activity is still
                // pushed as 'O' and later activities are not recorded.
                if(!TextUtils.equals(resolvedSplash, className) && mainClasses != null && !mainClasses.contains(className)) {
                    // 以下条件都满足时结束启动统计
                    // 不是SplashActivity
                    // 不是MainActivity
                    LaunchStatistics.finishLaunch();
                    application.unregisterActivityLifecycleCallbacks(this);
                }

                // Main classes are checked first, so a class listed as main and also named as
                // splash is tagged 'M' without resetting the start time.
                if(mainClasses != null && mainClasses.contains(className)) {
                    // M: MainActivity 标记
                    LaunchStateTracker.pushStage('M');
                } else if(TextUtils.equals(resolvedSplash, className)) {
                    // S: SplashActivity 标记
                    LaunchStateTracker.recordStartTime();
                    LaunchStateTracker.pushStage('S');
                } else {
                    // O: Other Activity 标记
                    LaunchStateTracker.pushStage('O');
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }

        });
    }

    /**
     * Splits on commas, drops empty pieces and trims the rest; the emptiness check comes before
     * trimming, so "a.Main, ,b.Home" yields "a.Main", "" and "b.Home". Java's split drops trailing
     * empty strings, so an input of only commas gives an empty array and null is returned.
     */
    public static List<String> parseClassList(String append) {
        String[] items = append.split(",");
        if (items != null && items.length > 0) {
            List<String> resultList = new ArrayList<>();
            for (String item : items) {
                if (!TextUtils.isEmpty(item)) {
                    resultList.add(item.trim());
                }
            }
            return resultList;
        }
        return null;
    }

}
