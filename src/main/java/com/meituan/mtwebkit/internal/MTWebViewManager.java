/*
 * Tells whether the kernel is present by checking if its class can be found, without creating an
 * instance.
 */
package com.meituan.mtwebkit.internal;

/** State of the MT WebView kernel; same-layer rendering needs it, and the kernel is not part of this app. */
public class MTWebViewManager {
    static final String KERNEL_CLASS = "com.meituan.mtwebkit.MTWebView";

    /** True only when the MT WebView kernel is present in the app. */
    public static boolean isSameLayerSupported() {
        try {
            // With initialize set to false the class is only looked up through this class's
            // loader, so the kernel's static initializers do not run just for this check.
            Class.forName(KERNEL_CLASS, false, MTWebViewManager.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            // When the kernel is absent the method returns false and does not throw.
            return false;
        }
    }
}
