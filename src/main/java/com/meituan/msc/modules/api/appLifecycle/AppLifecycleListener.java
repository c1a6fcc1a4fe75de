/*
 * Receives lifecycle changes with their params, and exposes a list of lifecycles and an app id
 * alongside that callback.
 */
package com.meituan.msc.modules.api.appLifecycle;

import java.util.List;

public interface AppLifecycleListener {
    void onLifecycleChanged(MSCAppLifecycle appLifecycle,
                            MSCAppLifecycleParams appLifecycleParams);

    List<MSCAppLifecycle> getLifecycles();

    String getAppId();
}
