/*
 * Callback pair for app-wide foreground and background transitions.
 */
package com.sankuai.meituan.Lifecycle;

public interface ForegroundListener {
    void onForeground();

    void onBackground();
}
