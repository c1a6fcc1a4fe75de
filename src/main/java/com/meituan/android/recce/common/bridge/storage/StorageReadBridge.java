/*
 * Bridge call that reads one key from the calling bundle's storage channel and answers with a JSON
 * object holding the value under "result".
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.DevLogger;

public class StorageReadBridge extends BridgeBase {
    @RecceInterface(paramsList = {"key"}, resultList = {"result"})
    public byte[] execute(String key) {
        String bundleName = this.getBundleName();
        if (TextUtils.isEmpty(bundleName)) {
            Log.e("StorageReadBridge", "读取数据时，bundleName 为空");
            DevLogger.logToDevToolsIfEnabled(getContext(), "StorageReadBridge", "读取数据时，bundleName 为空");
            // This reply is empty bytes, not JSON, so the caller gets no "result" field.
            return new byte[0];
        }
        JsonObject map = new JsonObject();
        String value = BundleStorage.readValue(bundleName, key);
        map.addProperty("result", value);
        // For a missing key the reply is {"result":""}; the bytes use the platform default
        // charset.
        return map.toString().getBytes();
    }
}
