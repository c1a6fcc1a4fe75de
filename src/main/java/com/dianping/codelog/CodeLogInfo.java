/*
 * Supplies a union id, an app id and a JSON form of this information.
 */
package com.dianping.codelog;

import org.json.JSONObject;

public interface CodeLogInfo {

    public String getUnionId();

    public String getAppId();

    public JSONObject toJson();

}
