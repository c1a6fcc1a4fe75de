/*
 * Receives each container lifecycle event and its MRNEventInfo, as delivered by
 * MRNListenerManager.notifyListeners.
 */
package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.event.MRNContainerLifecycle;
import com.meituan.android.mrn.event.MRNEventInfo;

public interface MRNLifecycleListener {
    void onLifecycle(MRNContainerLifecycle lifecycle, MRNEventInfo info);
}
