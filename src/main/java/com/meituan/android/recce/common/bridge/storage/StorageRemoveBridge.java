/*
 * Bridge call that deletes one key from the calling bundle's storage channel and returns an empty
 * reply whether or not anything was removed.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.DevLogger;

public class StorageRemoveBridge extends BridgeBase {
    @RecceInterface(paramsList = {"key"}, resultList = {})
    public byte[] execute(String key) {
        String bundleName = this.getBundleName();
        // With no bundle name nothing is deleted; the error is only logged to Logcat and the dev
        // tools.
        if (TextUtils.isEmpty(bundleName)) {
            Log.e("StorageRemoveBridge", "删除数据时，bundleName 为空");
            DevLogger.logToDevToolsIfEnabled(getContext(), "StorageRemoveBridge", "删除数据时，bundleName 为空");
            return new byte[0];
        }
        BundleStorage.removeValue(bundleName, key);
        return new byte[0];
    }
}
