/*
 * Receiver contract with two calls: one for an error message, one for an event's keyed data.
 */
package com.sankuai.android.jarvis;

import java.util.Map;

public interface EventSink {
    void onError(String message);

    void onEvent(Map<String, Object> data);
}
