/*
 * Holds an extra JSONObject that callers set and later read back.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import org.json.JSONObject;

public interface FFPExtraJsonHolder {
    void setExtraJson(JSONObject json);
    JSONObject getExtraJson();
}
