/*
 * Clears the stored entry for a key sent from JS. An empty key gets an error callback. Otherwise
 * StorageManager.clearStorage runs and a plain callback follows.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.RNBaseJsHandler;
import com.meituan.msi.StorageManager;

public class MRNClearStorageJsHandler extends RNBaseJsHandler {
    public static final String KEY = "mrn.clearStorage";

    @Override
    public void exec() {
        // optString returns "" for a missing key, so an absent key and an empty key both fail the
        // check below.
        String key = jsBean().argsJson.optString("key");
        if (TextUtils.isEmpty(key)) {
            jsCallbackErrorMsg("empty key");
            return;
        }
        try {
            StorageManager.clearStorage(key);
        } catch (Throwable ignore) {
        }
        // Reached even when clearStorage throws, so JS gets the same success callback either way.
        jsCallback();
    }

    @Override
    public String getSignature() {
        return "PwvuLACRJ9uuQk0zEX8/IlhGVVOCxaytHjcW+WT5zYU7lfxwIM3o4bPn5TROA25erVntEObBxHZXZ0IO5ZGCjg==";
    }
}
