/*
 * Contract for a pluggable request listener that RequestListenerHolder discovers and forwards its
 * calls to, one method per call.
 */
package com.sankuai.meituan.common.net.request;

import java.util.Map;

public interface IRequestListener {
    RequestWrapper createTracker(NameValuePair nameValuePair, String tunnel);

    Map<String, Long> getStats();

    boolean isEnabled();

    boolean isRecording();

    void onRequestEvent(NameValuePair nameValuePair, String tunnel);
}
