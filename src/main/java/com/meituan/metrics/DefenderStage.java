/*
 * Declares the operations of a launch guard without implementing them: counting failed starts and
 * acting on that count (cleaning caches, safe mode, hotfix, startup failure), paired begin/end
 * calls around a launch and around a defense period, identity and remote-config setters, event
 * reporting, and access to its SharedPreferences.
 */
package com.meituan.metrics;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.File;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/** The launch guard's persistent store and actions (implemented by LaunchDefenderImpl2). */
public interface DefenderStage {
    void init();

    void reportForkStart();

    void cleanCacheAndReport(int expCount);

    void enterSafeMode(int expCount);

    boolean hotfix(boolean netConnect);

    void addInstrumentation();

    void setUuid(String uuid);

    void setUserId(String userId);

    void setHornConfig(MetricsDefaults metricsDefaults);

    void recordCorruption(String msg);

    boolean loadLibrary(String libName);

    void onStartupFailure(int expCount);

    int getLaunchExpCount();

    /**
     * The CountDownLatch travels with the event, so the implementation can count it down and a
     * caller can wait on it.
     */
    void reportEvent(String type, int value, Map<String, String> params, CountDownLatch countDownLatch);

    boolean isInDefend();

    File getLaunchFile(String launchId);

    void beginDefend();

    void applyPatchIfNeeded();

    void beginLaunch();

    void endDefend();

    int incrementExceptionCount();

    void handleExit(int exitCount);

    boolean isFirstStart();

    boolean enable();

    boolean isSafeModeEnabled();

    boolean isLaunchSuccessful();

    void endLaunch();

    SharedPreferences getPrefs();

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void registerLifecycle();
}
