/*
 * Contract for writing an event that arrives from a web page with its tag JSON.
 */
package com.meituan.android.common.statistics.channel;

import org.json.JSONObject;

public interface IKNBInterface {
    void writeEventThroughWeb(JSONObject valTagJSON, JSONObject eventJSON);
}
