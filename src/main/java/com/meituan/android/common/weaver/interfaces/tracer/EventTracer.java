/*
 * Declares event tracing: log events and errors, flush output, and bracket work between startTrace
 * and endTrace calls.
 */
package com.meituan.android.common.weaver.interfaces.tracer;

import android.support.annotation.NonNull;

/**
 * 事件追踪能力
 */
public interface EventTracer {

    void logEvent(@NonNull String log);

    void logError(@NonNull String log);

    void flush();

    void startTrace(@NonNull String log);

    void endTrace(@NonNull String log);
}
