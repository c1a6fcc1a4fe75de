/*
 * Robust reports through this interface: exceptionNotify and onPatchApplied(false) for each local
 * patch, and a failed, empty onPatchListFetched from safe-mode handling.
 */
package com.meituan.robust;

import java.util.List;

/** Hears how fetching and applying hot patches went. */
public interface RobustCallBack {

    void exceptionNotify(Throwable throwable, String where);

    void logNotify(String log, String where);

    void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches);

    void onPatchFetched(boolean applyImmediate, boolean result, Patch patch);

    void onPatchApplied(boolean result, Patch patch);
}
