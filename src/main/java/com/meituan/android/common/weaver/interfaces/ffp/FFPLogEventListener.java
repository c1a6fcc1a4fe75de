/*
 * Receives FFPLogEvent objects on a worker thread, so implementations should not touch views
 * directly.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

public interface FFPLogEventListener {

    @WorkerThread
    void onLogEvent(@NonNull FFPLogEvent logEvent);
}
