/*
 * Loads the sliver native library and initialises its native side once, then captures stacks of
 * the current thread or another thread as QuickStack objects and resolves them to text. The
 * capture and resolve calls check hasInit first, returning null or an empty string until the load
 * callback has run nativeInit without throwing. Threads are identified to native code by their
 * nativePeer value.
 */
package com.meituan.android.common.metricx.sliver;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.meituan.android.common.metricx.utils.LogUtils2;
import com.meituan.android.common.metricx.utils.NativeLibLoader;

import java.lang.reflect.Field;

@Keep
public class QuickTrace {
    private static final String SO_NAME = "sliver";
    private static final String TAG = "QTrace";
    private final static QuickTrace sInstance = new QuickTrace();
    /**
     * Stays false if the library fails to load or if nativeInit throws.
     */
    private boolean hasInit;

    private QuickTrace() {
    }

    public static QuickTrace getInstance() {
        return sInstance;
    }

    // Reads the runtime's private Thread.nativePeer field; -1 if it cannot be read.
    private static long getThreadPeer(Thread thread) {
        long nativePeer = -1;
        try {
            Field field = Thread.class.getDeclaredField("nativePeer");
            field.setAccessible(true);
            nativePeer = (Long) field.get(thread);
        } catch (Throwable exception) {
            nativePeer = -1;
        }
        return nativePeer;
    }

    /**
     * hasInit is set only inside onSuccess; init itself returns without checking whether loading
     * worked.
     */
    public void init(Context context, final boolean debug) {
        LogUtils2.log(TAG, "init");
        NativeLibLoader.load(SO_NAME, new NativeLibLoader.LoadCallback() {
            @Override
            public void onFailure(String message) {
                LogUtils2.log(TAG, "load failed.");
            }

            @Override
            public void onSuccess() {
                LogUtils2.log(TAG, "load success.");
                try {
                    // Repeated init calls skip nativeInit once it has succeeded; a throw is only
                    // logged and leaves hasInit false.
                    if (!hasInit) {
                        nativeInit(debug);
                        hasInit = true;
                    }
                } catch (Throwable e) {
                    LogUtils2.log(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }

    public String resolveTrace(QuickStack stack) {
        // A null stack is never passed to native code; it yields an empty string, the same as the
        // uninitialised case.
        if (!hasInit || stack == null) {
            return "";
        }

        return nResolveStack(stack);
    }

    public QuickStack stackTraceOther(Thread thread) {
        if (!hasInit) {
            return null;
        }
        // A peer of -1 from a failed reflective read is passed to native code unchanged.
        return nStacktrace(thread, getThreadPeer(thread));
    }


    public QuickStack stackTraceSelf() {
        if (!hasInit) {
            return null;
        }
        return nStacktraceSelf(getThreadPeer(Thread.currentThread()));
    }

    private static native QuickStack nStacktraceSelf(long nativePeer);

    private static native QuickStack nStacktrace(Thread thread, long nativePeer);

    private static native String nResolveStack(QuickStack quickStack);

    private static native boolean nativeInit(boolean b);
}
