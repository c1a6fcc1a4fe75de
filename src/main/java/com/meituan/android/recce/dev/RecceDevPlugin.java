/*
 * Contract for a dev plugin: set itself up, report whether it is enabled, and run named calls.
 */
package com.meituan.android.recce.dev;

/**
 * Recce 内部开发插件
 */
public interface RecceDevPlugin {
    void init();
    boolean isEnabled();
    Object invoke(String methodIdentifier, Object ... params);
}
