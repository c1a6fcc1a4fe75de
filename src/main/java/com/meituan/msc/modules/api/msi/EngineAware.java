/*
 * Lets a component receive the AppRuntime it should work against.
 */
package com.meituan.msc.modules.api.msi;

import com.meituan.msc.modules.engine.AppRuntime;

public interface EngineAware {

    void setEngine(AppRuntime appRuntime);
}
