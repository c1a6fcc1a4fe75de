/*
 * Contract behind HpLauncher, which calls flush before each of the three queries.
 */
package com.meituan.android.ptlauncher.interfaces;

import java.util.Set;

public interface LauncherDelegate {
    void flush();

    String getStrategyName(int type);

    Set<String> getTaskNames();

    boolean isDelayedTask(String name);
}
