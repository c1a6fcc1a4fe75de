/*
 * Wraps a Handler's own callback to swallow specific framework crashes, each guarded by a remote
 * config flag. handleMessage runs three checks in a fixed order: the broadcast check, the Xiaomi
 * broadcast check, then the Android 10+ message check. It stops at the first check that returns
 * true, and if none claims the message, the original callback decides. Returning true tells the
 * Handler not to dispatch the message again, so every path that calls handler.handleMessage itself
 * must return true.
 */
package com.rentenia.android.crashprotect;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

import java.util.Objects;

public class HookHandlerCallback implements Handler.Callback {

    public Handler handler;
    public Handler.Callback originalCallback;
    public AppType appType;

    public HookHandlerCallback(Handler handler, Handler.Callback callback, AppType appType) {
        this.handler = handler;
        this.originalCallback = callback;
        this.appType = appType;
    }

    /**
     * A code 134 message whose text matches is dropped before the Xiaomi check runs, so the Xiaomi
     * path only sees the code 134 messages the first check let through. Returning false overall
     * lets the Handler run its own handleMessage as usual.
     */
    public final boolean hookHandle(Handler handler, Handler.Callback originalCallBack, Message msg) {
        if (hookCannotDeliverBroadcast(msg)) {
            return true;
        }
        if (hookXiaoMiCannotDeliverBroadcast(msg)) {
            return true;
        }
        if (hookHandlerAbove10(msg)) {
            return true;
        }
        return originalCallBack != null && originalCallBack.handleMessage(msg);
    }

    public final boolean hookHandlerAbove10(Message msg) {
        // 原回调未处理时，交给原 Handler 处理并吞掉特定异常
        if (msg.what == 159 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && isTopResumedFixEnabled()) {
            boolean result = false;
            if (originalCallback != null) {
                result = originalCallback.handleMessage(msg);
            }
            if (result) {
                CrashLogger.report("hook_crash_protection", "info", "HookHandlerCallbackAbove10 执行orginalCallBack, 并没有进行hook", "");
                return true;
            } else {
                try {
                    CrashLogger.report("hook_crash_protection", "info", "HookHandlerCallbackAbove10 执行hook, 调用orginalHandler的handleMessage", "");
                    // Calls the Handler's handleMessage directly so that its exception can be
                    // caught here, which the Handler's own dispatch would not allow.
                    handler.handleMessage(msg);
                    return true;
                } catch (Exception e) {
                    // Only an exception whose message contains this text is swallowed. Any other
                    // exception is logged and rethrown unchanged, including one with a null
                    // message.
                    if (e.getMessage() != null
                            && e.getMessage().contains("Activity top position already set to onTop=")) {
                        CrashLogger.report("hook_crash_protection", "bug", "HookHandlerCallbackAbove10 进行hook，把exception catch 住", "");
                        return true;
                    }
                    CrashLogger.report("hook_crash_protection", "info", "HookHandlerCallbackAbove10 进行hook，抛出其他exception", "");
                    throw e;
                }
            }
        }
        return false;
    }

    public final boolean hookCannotDeliverBroadcast(Message msg) {
        if (msg.what == 134 && isCannotDeliverBroadcastFixEnabled()) {
            //hook 广播
            if (msg.obj instanceof String && msg.obj.toString().contains("can't deliver broadcast")) {
                CrashLogger.report("hook_crash_protection", "info", "HookHandlerCallback hookCannotDeliverBroadcast", "");
                return true;
            }
        }
        return false;
    }

    public final boolean hookXiaoMiCannotDeliverBroadcast(Message msg) {
        if (msg.what == 134 && isXiaomiCannotDeliverBroadcastFixEnabled()) {
            boolean result = false;
            if (originalCallback != null) {
                result = originalCallback.handleMessage(msg);
            }
            if (result) {
                CrashLogger.report("hook_crash_protection", "info", "HookXiaoMiCannotDeliverBroadCast 执行orginalCallBack, 并没有进行hook", "");
                return true;
            } else {
                try {
                    CrashLogger.report("hook_crash_protection", "info", "HookXiaoMiCannotDeliverBroadCast 执行hook, 调用orginalHandler的handleMessage", "");
                    handler.handleMessage(msg);
                    return true;
                } catch (Exception e) {
                    String errorName = e.getClass().getCanonicalName();
                    // Matches on the class's canonical name text rather than its type. Any
                    // exception class whose name contains this text, in any package, is swallowed
                    // and logged as a bug.
                    if (Objects.requireNonNull(errorName).contains("CannotDeliverBroadcastException")) {
                        CrashLogger.report("hook_crash_protection", "bug", "HookXiaoMiCannotDeliverBroadCast 进行hook，把exception catch 住", "");
                        return true;
                    }
                    CrashLogger.report("hook_crash_protection", "info", "HookXiaoMiCannotDeliverBroadCast 进行hook，抛出其他exception", "");
                    throw e;
                }
            }
        }
        return false;
    }

    /**
     * The flag is looked up for this callback's app type on every call and is not cached here.
     */
    public final boolean isTopResumedFixEnabled() {
        return HornConfig.getConfigItem(appType).needFixTopResumed;
    }

    public final boolean isCannotDeliverBroadcastFixEnabled() {
        return HornConfig.getConfigItem(appType).needFixCannotDeliverBroadcast;
    }

    public final boolean isXiaomiCannotDeliverBroadcastFixEnabled() {
        // The comparison ignores case, so "Xiaomi" and "XIAOMI" both match.
        boolean isXiaomi = Build.MANUFACTURER.equalsIgnoreCase("xiaomi");
        HornConfig.ConfigItem item = HornConfig.getConfigItem(appType);
        return (isXiaomi && item.needFixXiaomiCannotDeliverBroadcast);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return hookHandle(handler, originalCallback, msg);
    }
}
