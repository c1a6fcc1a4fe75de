/*
 * Contract for writing an event that arrives through MMP with its tag JSON.
 */
package com.meituan.android.common.statistics.channel;

import org.json.JSONObject;

public interface IMMPInterface {

    void writeEventThroughMMP(JSONObject valTagJSON, JSONObject eventJSON);

}
