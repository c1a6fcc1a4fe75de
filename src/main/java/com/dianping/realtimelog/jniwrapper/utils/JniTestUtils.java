/*
 * Keeps one process-wide test callback for JNI events, gated by
 * NativeMethodWrapper.checkOffline(). The setter stores the callback only when that check is true,
 * and the getter returns the stored callback only when it is true, otherwise null. Each static
 * method first asks Robust's PatchProxy whether a patch is installed and, if so, returns the
 * patched result instead of running its own body. JniTestEventCallback gives empty default
 * handlers, so subclasses override only the events they need.
 */
package com.dianping.realtimelog.jniwrapper.utils;

import android.support.annotation.Keep;

import com.dianping.realtimelog.jniwrapper.NativeMethodWrapper;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class JniTestUtils {
    public static final String TAG = "TestUtils";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static JniTestEventCallback testJniEventCallback;

    static {
        PaladinFacade.recordId(8124393843089649297L);
    }

    public static JniTestEventCallback getTestJniEventCallback() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = JniTestUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 976777)) {
            return (JniTestEventCallback) PatchProxy.accessDispatch(os, null, changeQuickRedirect, 976777);
        }
        // A callback stored earlier is still hidden if this check later returns false, so callers
        // must handle a null result.
        if (NativeMethodWrapper.checkOffline()) {
            return testJniEventCallback;
        }
        return null;
    }

    public static void setJniTestCallback(JniTestEventCallback callback) {
        Object[] os = {callback};
        ChangeQuickRedirect changeQuickRedirect = JniTestUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 11859141)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 11859141);
            return;
        }
        if (NativeMethodWrapper.checkOffline()) {
            testJniEventCallback = callback;
        }
    }

    @Keep
    public abstract static class JniTestEventCallback {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void logToRaptor(String event, String eventInfo) {
        }

        public void logToLogan(String logInfo) {
        }
    }
}
