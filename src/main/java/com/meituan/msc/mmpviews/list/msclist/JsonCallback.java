/*
 * Callback with a single method that is handed one JSONObject when invoked.
 */
package com.meituan.msc.mmpviews.list.msclist;

import org.json.JSONObject;

public interface JsonCallback {
    void onJson(JSONObject json);
}
