/*
 * Contract for an initializable module that reports whether it is initialized and enabled, and
 * lists its process names.
 */
package com.meituan.android.aurora;

import android.app.Application;

import java.util.List;

public interface AuroraModule {
    void init(Application app);

    boolean isInitialized();

    boolean isEnabled();

    List<String> getProcessNames();
}
