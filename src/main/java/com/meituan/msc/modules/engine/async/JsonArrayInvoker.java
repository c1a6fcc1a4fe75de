/*
 * Invokes a named JS function with a JSONArray of arguments; either callback may be null, one
 * typed Void and the other receiving a JSONObject.
 */
package com.meituan.msc.modules.engine.async;

import android.support.annotation.Nullable;

import com.meituan.msc.modules.manager.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public interface JsonArrayInvoker {
    void invokeWithCallbacks(JSONArray args, String jsFunc, @Nullable ResultCallback<Void> callback, @Nullable ResultCallback<JSONObject> jsonCallback);
}
