/*
 * Static sinks for native log lines. Each method prints its message to standard output with a
 * fixed prefix. If JniTestUtils has a test event callback registered, the method then forwards the
 * same arguments to it. logToLogan takes only a message, while logToRaptor also takes a tag, which
 * picks the printed format.
 */
package com.dianping.realtimelog.jniwrapper;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.realtimelog.jniwrapper.utils.JniTestUtils;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 该类用于Jni本地打log到logan or  raptor
 */

@Keep
public class JavaLoggerWrapper {
    static {
        PaladinFacade.recordId(-4495494114566151957L);
    }

    public static final String TAG = "LSC_NATIVE_LOG";

    public static void logToLogan(String message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, 10098540)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, 10098540);
        } else {
            // Example: the message "upload ok" prints as LSC_NATIVE_LOG#logToLogan:upload ok.
            System.out.println(String.format("LSC_NATIVE_LOG#logToLogan:%s", message));
            if (JniTestUtils.getTestJniEventCallback() != null) {
                JniTestUtils.getTestJniEventCallback().logToLogan(message);
            }
        }
    }

    public static void logToRaptor(String tag, String message) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{tag, message}, null, changeQuickRedirect, 5514427)) {
            PatchProxy.accessDispatch(new Object[]{tag, message}, null, changeQuickRedirect, 5514427);
        } else {
            if (TextUtils.isEmpty(tag)) {
                System.out.println(String.format("LSC_NATIVE_LOG#logToRaptor", message));
            } else {
                System.out.println(String.format("LSC_NATIVE_LOG#logToRaptor: %s", message));
            }
            // The callback receives the tag exactly as given, including null or empty.
            if (JniTestUtils.getTestJniEventCallback() != null) {
                JniTestUtils.getTestJniEventCallback().logToRaptor(tag, message);
            }
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
