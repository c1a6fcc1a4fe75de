/*
 * Receives one event dispatch carrying the API id, the event id, a JSON payload and an on-type
 * string.
 */
package com.meituan.msi.event;

import com.google.gson.JsonObject;

public interface EventListener {
    void dispatch(String apiId, String eventId, JsonObject eventData, String onType);
}
