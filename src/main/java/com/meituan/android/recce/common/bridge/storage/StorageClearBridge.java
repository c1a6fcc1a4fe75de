/*
 * Bridge call with no arguments that wipes every value in the calling bundle's storage channel
 * through BundleStorage.clearBundle.
 */
package com.meituan.android.recce.common.bridge.storage;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.utils.DevLogger;

public class StorageClearBridge extends BridgeBase {
    @RecceInterface(paramsList = {}, resultList = {})
    public byte[] execute() {
        String bundleName = this.getBundleName();
        // Without a bundle name there is no channel to clear, so the error goes to Logcat and the
        // dev tools log and an empty reply is returned.
        if (TextUtils.isEmpty(bundleName)) {
            Log.e("StorageClearBridge", "清空数据时，bundleName 为空");
            DevLogger.logToDevToolsIfEnabled(getContext(), "StorageClearBridge", "清空数据时，bundleName 为空");
            return new byte[0];
        }
        BundleStorage.clearBundle(bundleName);
        return new byte[0];
    }
}
