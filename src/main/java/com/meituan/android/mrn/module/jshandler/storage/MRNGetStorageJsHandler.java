/*
 * Reads the stored string for a key sent from JS and answers with an object holding it under
 * "value". An empty key gets an error callback instead.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.RNBaseJsHandler;
import com.meituan.msi.StorageManager;

import org.json.JSONObject;

public class MRNGetStorageJsHandler extends RNBaseJsHandler {
    public static final String KEY = "mrn.getStorage";

    @Override
    public void exec() {
        // A missing "key" argument comes back as "" from optString and is rejected the same way as
        // an empty one.
        String key = jsBean().argsJson.optString("key");
        if (TextUtils.isEmpty(key)) {
            jsCallbackErrorMsg("empty key");
            return;
        }
        JSONObject data = new JSONObject();
        try {
            String value = StorageManager.getStorage(key);
            // A missing entry is sent as JSON null rather than leaving the field out, so JS sees
            // value: null.
            if (value == null) {
                data.put("value", JSONObject.NULL);
            } else {
                data.put("value", value);
            }
        } catch (Exception ignore) {
        }
        // If getStorage or put throws, the object may still be empty, and JS then gets {} with no
        // value field.
        jsCallback(data);
    }

    @Override
    public String getSignature() {
        return "iWIw0gZOW51c3wGs0JJiq26zw9kR+S4QUngHy3xJKGqi1Yw6JyykVYI89EbQ+YvT5DJVtpBv1Wws8vK/DY7uhw==";
    }
}
