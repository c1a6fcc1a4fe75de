/*
 * Exposes an app runtime through a single getter.
 */
package com.meituan.msc.modules.page;

import com.meituan.msc.modules.engine.AppRuntime;

public interface PageEngineHolder {
    AppRuntime getEngine();
}
