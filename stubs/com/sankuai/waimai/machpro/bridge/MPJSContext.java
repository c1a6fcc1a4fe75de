/*
 * Each call first checks, through unavailable, whether the context is destroyed or the engine is
 * missing. Even with the library loaded and the context live, no call reaches a script here:
 * evaluation does nothing, invokeMethod returns null and flushUpdates returns false.
 */
package com.sankuai.waimai.machpro.bridge;

import android.os.Handler;

import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.util.MPLog;

/**
 * Stand-in for MachPro's native JS engine context (library "mpjsengine", not part of this build). It
 * tries to load the library; without it no script runs: evaluating one reports "JS engine unavailable"
 * to the bridge as a JS exception, and calls into JS return nothing.
 */
public class MPJSContext {
    private static final boolean ENGINE_LOADED = loadEngine();

    private final MPBridge bridge;
    private final boolean mainBundle;
    private boolean workerMode;
    private Handler jsHandler;
    private volatile boolean destroyed;

    public MPJSContext(MPBridge bridge, boolean mainBundle) {
        this.bridge = bridge;
        this.mainBundle = mainBundle;
    }

    private static boolean loadEngine() {
        try {
            System.loadLibrary("mpjsengine");
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    public static boolean isEngineAvailable() {
        return ENGINE_LOADED;
    }

    public MPBridge getBridge() {
        return bridge;
    }

    public void setWorkerMode(boolean workerMode) {
        this.workerMode = workerMode;
    }

    public boolean isWorkerMode() {
        return workerMode;
    }

    public void setJSHandler(Handler handler) {
        this.jsHandler = handler;
    }

    public Handler getJSHandler() {
        return jsHandler;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    private boolean unavailable(String what) {
        if (destroyed) {
            return true;
        }
        if (!ENGINE_LOADED) {
            MPLog.log("MPJSContext | JS engine unavailable | " + what);
            return true;
        }
        return false;
    }

    public void evaluateScript(byte[] script) {
        if (unavailable("evaluateScript")) {
            // A destroyed context stays silent, so only a live context reports the missing engine
            // to the bridge as a JS exception.
            if (!destroyed && bridge != null) {
                bridge.throwJSException("JS engine unavailable");
            }
        }
    }

    public void loadSubBundleScript(byte[] script) {
        evaluateScript(script);
    }

    public Object invokeMethod(long id, String method, MachArray args) {
        unavailable("invokeMethod " + method);
        return null;
    }

    public void invokeFunction(long ptr, String method, long arg) {
        unavailable("invokeFunction " + method);
    }

    public void callModule(String moduleName, String methodName, MachArray args) {
        unavailable("callModule " + moduleName + "." + methodName);
    }

    public void dispatchEvent(String event, MachMap params) {
        unavailable("dispatchEvent " + event);
    }

    public void dispatchEvent(long ptr, String event, long arg) {
        unavailable("dispatchEvent " + event);
    }

    public void receiveClientEvent(long eventId) {
        unavailable("receiveClientEvent");
    }

    public void onMessageHandled() {
        unavailable("onMessageHandled");
    }

    public void onSubBundleLoaded(String bundleName) {
        unavailable("onSubBundleLoaded " + bundleName);
    }

    public void onSubBundleLoadFailed(String bundleName, MachMap error) {
        unavailable("onSubBundleLoadFailed " + bundleName);
    }

    public void setVisible(boolean visible) {
        unavailable("setVisible");
    }

    public void onResume() {
        unavailable("onResume");
    }

    public void sendData(MachMap data) {
        unavailable("sendData");
    }

    /** Runs the page's pending JS updates; false when nothing changed the layout. */
    public boolean flushUpdates() {
        return false;
    }

    public static void releaseCallback(long callbackId) {
    }

    public static void releaseValue(long valuePtr) {
    }
}
