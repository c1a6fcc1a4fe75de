/*
 * Abstract base through which native calls reach Java handlers; the default invoke ignores both
 * arguments and returns 0.
 */
package com.dianping.realtimelog.jniwrapper;

import android.support.annotation.Keep;

import com.dianping.realtimelog.jniwrapper.callback.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Java暴露给Jni调用handler方法
 */
@Keep
public abstract class JavaModuleWrapper {
    /**
     * Returning 0 makes queryCanUpload answer false for any subclass that does not override this.
     */
    public int invoke(Object jniModule, IApiCallback callback) {
        return 0;
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
