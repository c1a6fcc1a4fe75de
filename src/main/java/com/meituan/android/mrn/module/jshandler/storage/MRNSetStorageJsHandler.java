/*
 * Stores a string under a key sent from JS, with an integer level, through
 * StorageManager.setStorage. An empty key gets an error callback and nothing is stored.
 */
package com.meituan.android.mrn.module.jshandler.storage;

import android.text.TextUtils;

import com.meituan.android.mrn.module.jshandler.RNBaseJsHandler;
import com.meituan.msi.StorageManager;

public class MRNSetStorageJsHandler extends RNBaseJsHandler {
    public static final String KEY = "mrn.setStorage";

    @Override
    public void exec() {
        String key = jsBean().argsJson.optString("key");
        if (TextUtils.isEmpty(key)) {
            jsCallbackErrorMsg("empty key");
            return;
        }
        // A missing "value" is stored as "", since optString returns "" when the field is absent.
        String value = jsBean().argsJson.optString("value");
        // optInt returns 0 when level is absent, which the swap below turns into 1. For example,
        // JS level 1 reaches StorageManager as 0, level 0 as 1, and level 2 unchanged.
        int level = jsBean().argsJson.optInt("level");
        // 前端传入的 level 0 与 1 互换
        if (level == 0) {
            level = 1;
        } else if (level == 1) {
            level = 0;
        }
        try {
            StorageManager.setStorage(key, value, level);
        } catch (Throwable ignore) {
        }
        // Sent even when setStorage throws, so JS cannot tell from this callback whether the value
        // was stored.
        jsCallback();
    }

    @Override
    public String getSignature() {
        return "jKZSqAeDKP8UlVFTkBPcKB+67y0IGBccSH5Afkl4Owy0rcwn7Tkvygr7lVoCpjR1VFn2c8NJyHCc1xFBrG3WUg==";
    }
}
