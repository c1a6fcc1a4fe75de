/*
 * Carries one launch's route id, app id and target path, fixed at construction, plus a runtime,
 * its data and a listener attached later. The attached fields are volatile so a value set on one
 * thread is seen by others, and they stay null until set.
 */
package com.meituan.msc.modules.apploader;

import com.meituan.msc.modules.engine.AppRuntime;

/** One launch (route id) and the runtime serving it. */
public class LaunchInfo {
    public final String routeId;
    public final String appId;
    public final String targetPath;
    private volatile AppRuntime runtime;
    private volatile Object runtimeData;
    private volatile LaunchListener runtimeCallback;

    public LaunchInfo(String routeId, String appId, String targetPath) {
        this.routeId = routeId;
        this.appId = appId;
        this.targetPath = targetPath;
    }

    public AppRuntime getRuntime() {
        return runtime;
    }

    public void setRuntime(AppRuntime runtime) {
        this.runtime = runtime;
    }

    public Object getRuntimeData() {
        return runtimeData;
    }

    public void setRuntimeData(Object data) {
        this.runtimeData = data;
    }

    public LaunchListener getRuntimeCallback() {
        return runtimeCallback;
    }

    public void setRuntimeCallback(LaunchListener callback) {
        this.runtimeCallback = callback;
    }
}
