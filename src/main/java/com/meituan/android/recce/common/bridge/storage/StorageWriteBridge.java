/*
 * Bridge call that stores a string value under a key in the calling bundle's storage channel and
 * replies with empty bytes.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.DevLogger;

public class StorageWriteBridge extends BridgeBase {
    @RecceInterface(paramsList = {"key", "value"}, resultList = {})
    public byte[] execute(String key, String value) {
        String bundleName = this.getBundleName();
        // An empty bundle name means no channel, so the write is dropped after logging, and the
        // caller can't tell this from the reply.
        if (TextUtils.isEmpty(bundleName)) {
            Log.e("StorageWriteBridge", "存储数据时，bundleName 为空");
            DevLogger.logToDevToolsIfEnabled(getContext(), "StorageWriteBridge", "存储数据时，bundleName 为空");
            return new byte[0];
        }
        BundleStorage.writeValue(bundleName, key, value);
        return new byte[0];
    }
}
