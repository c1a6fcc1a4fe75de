/*
 * Supplies network log configuration as a JSON object.
 */
package com.dianping.networklog;

import org.json.JSONObject;

public interface NetworkLogConfig {
    JSONObject getConfig();
}
