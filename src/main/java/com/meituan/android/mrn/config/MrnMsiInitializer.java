/*
 * Hands one instance of itself to a_2.b at most once, and answers a by returning the common
 * config's annotation-exception switch.
 */
package com.meituan.android.mrn.config;

import com.facebook.infer.horn.a_2;
import com.facebook.infer.horn.c_2;

public class MrnMsiInitializer implements c_2 {
    public static volatile boolean initialized = false;

    public static void initialize() {
        // 双重检查，保证只注册一次
        if (initialized) {
            return;
        }
        synchronized (MrnMsiInitializer.class) {
            if (initialized) {
                return;
            }
            a_2.b(new MrnMsiInitializer());
            // Set only after the call and inside the lock, so threads that were waiting on the
            // lock skip a second registration.
            initialized = true;
        }
    }

    @Override
    public boolean a() {
        return MRNCommonConfig.getInstance().isAnnotationThrowExceptionEnabled();
    }
}
