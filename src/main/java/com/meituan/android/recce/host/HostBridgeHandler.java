/*
 * Declares the host-side calls a bridge relies on: synchronous invocations that return bytes,
 * asynchronous ones answered through an AsyncCallback, and panic, error and event reporting.
 */
package com.meituan.android.recce.host;

import com.meituan.android.recce.reporter.ErrorInfo;

import java.util.List;

public interface HostBridgeHandler extends HostHandler {
    byte[] syncInvokeBridge(String namespace, String operate);

    void asyncInvokeBridge(String namespace, String operate, AsyncCallback asyncCallback);

    void unhandledPanic(String debugMessage);

    void reportError(ErrorInfo errorInfo);

    void reportEvents(List<ReportEvent> events);
}
