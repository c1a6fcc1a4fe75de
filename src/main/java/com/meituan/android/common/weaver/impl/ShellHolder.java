/*
 * Holds the shared PagePathProvider in a volatile static field and reports its absence, throwing
 * rather than returning true while FFPMonitor is active.
 */
package com.meituan.android.common.weaver.impl;

import com.meituan.android.common.weaver.impl.utils.FFPMonitor;

public class ShellHolder {
    public static volatile PagePathProvider shell;

    public static boolean isShellMissing(PagePathProvider shell) {
        if (shell != null) {
            return false;
        }
        if (FFPMonitor.isActive()) {
            throw new IllegalStateException("shell is null");
        }
        return true;
    }
}
