/*
 * Single no-argument callback for the core started event.
 */
package com.meituan.msc.modules.core;

public interface CoreLifecycleListener {

    void onCoreStarted();
}
