/*
 * Replaces the Handler.Callback of the framework ActivityThread's main handler, mH, with a
 * HookHandlerCallback, reaching the hidden fields through reflection.
 */
package com.rentenia.android.crashprotect;

import android.annotation.SuppressLint;
import android.os.Handler;

import com.rentenia.android.logger.KLLogger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 通过 hook ActivityThread.mH 的 mCallback 修复 H.handleMessage(msg) 相关 crash
 */
public class FixActivityThreadCrash {

    /**
     * 替换 ActivityThread.mH 的 mCallback，在 H.handleMessage(msg) 之前进行处理
     */
    @SuppressLint({"PrivateApi", "DiscouragedPrivateApi"})
    public static void hookActivityThread(AppType appType) {
        try {
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            currentActivityThreadMethod.setAccessible(true);
            // currentActivityThread is static, hence the null receiver.
            Object activityThread = currentActivityThreadMethod.invoke(null);
            Field proxyField = activityThreadClass.getDeclaredField("mH");
            proxyField.setAccessible(true);
            Handler handler = (Handler) proxyField.get(activityThread);

            Field mCallbackField = Handler.class.getDeclaredField("mCallback");
            mCallbackField.setAccessible(true);
            // The callback installed now, possibly null, is handed to the wrapper with the
            // handler; Handler.dispatchMessage consults mCallback before handleMessage, and
            // calling this method again wraps the previous wrapper.
            Handler.Callback mCallback = (Handler.Callback) mCallbackField.get(handler);
            mCallbackField.set(handler, new HookHandlerCallback(handler, mCallback, appType));

        } catch (Exception e) {
            //no crash here, just log it
            KLLogger.getInstance().error(e, "FixActivityThreadCrash#hookActivityThread:{0}", e.getMessage());
        }

    }
}
