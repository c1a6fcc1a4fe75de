package com.meituan.android.mrn.component.utils;

import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.ReactContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Sends warning messages to the JavaScript side through the RCTLog module.
 */
public class YellowBox {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A simple interface for making calls to JS' RCTLog.
     */
    public interface RCTLog extends JavaScriptModule {
        /**
         * Call RCTLog.logIfNoNativeHook in JS: a user recoverable yellow box error from native code.
         */
        void logIfNoNativeHook(String type, Object message);
    }

    /**
     * A null context is ignored, and any failure while getting or calling the JS module is caught
     * and only printed.
     */
    public static void warn(ReactContext context, String message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, null, changeQuickRedirect, 15725669)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, null, changeQuickRedirect, 15725669);
            return;
        }

        if (context != null) {
            try {
                context.getJSModule(RCTLog.class).logIfNoNativeHook("warn", message);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
}
