/*
 * Implemented by the host; CodeLogger reads all three values on every write once one is installed.
 */
package com.dianping.codelog;

import org.json.JSONObject;

/** App values attached to every code log entry: union id, app id and extra JSON. */
public interface CodeLogExtraInfo {
    String getUnionId();

    String getAppId();

    JSONObject getExtraJson();
}
