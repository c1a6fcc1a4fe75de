/*
 * Registers this module's bridge APIs with RecceBridge when the plugin is initialised. init passes
 * a BridgeApiMap, whose getCustomApis maps each API name to the BridgeBase subclass registered
 * under it. The plugin declares no permissions and reports a fixed plugin name and bundle name.
 */
package com.meituan.android.recce.common.bridge;

import android.content.Context;
import android.util.Log;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.recce.BaseReccePlugin;
import com.meituan.android.recce.bridge.BridgeApiProvider;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.RecceBridge;
import com.meituan.android.recce.common.bridge.env.EnvBridge;
import com.meituan.android.recce.common.bridge.eventCenter.EventPublishApi;
import com.meituan.android.recce.common.bridge.knb.KnbBridgeApi;
import com.meituan.android.recce.common.bridge.msi.MsiBridgeApi;
import com.meituan.android.recce.common.bridge.request.RecceGeneralNetworkRequestApi;
import com.meituan.android.recce.common.bridge.storage.StorageClearBridge;
import com.meituan.android.recce.common.bridge.storage.StorageReadBridge;
import com.meituan.android.recce.common.bridge.storage.StorageRemoveBridge;
import com.meituan.android.recce.common.bridge.storage.StorageWriteBridge;

import java.util.HashMap;
import java.util.Map;

public class RecceBridgePlugin extends BaseReccePlugin {
    static {
        PaladinFacade.recordId(4822991115244400221L);
    }

    @Override
    public void init(Context context) {
        // The context argument is not used; each call registers a new provider instance.
        RecceBridge.registerApiProvider(new BridgeApiMap());
    }

    public static class BridgeApiMap implements BridgeApiProvider {
        @Override
        public Map<String, Class<? extends BridgeBase>> getCustomApis() {
            // A new HashMap is built on every call, so a caller may change the returned map
            // without affecting later calls. Keys are case-sensitive, and "KNB", "MSI" and
            // "Request" are capitalised unlike the rest.
            Map<String, Class<? extends BridgeBase>> bridgeMap = new HashMap<>();
            bridgeMap.put("env", EnvBridge.class);
            bridgeMap.put("KNB", KnbBridgeApi.class);
            bridgeMap.put("notifyError", NotifyErrorApi.class);
            bridgeMap.put("canIUse", CanIUseApi.class);
            bridgeMap.put("publish", EventPublishApi.class);
            bridgeMap.put("setStorage", StorageWriteBridge.class);
            bridgeMap.put("getStorage", StorageReadBridge.class);
            bridgeMap.put("clearStorage", StorageClearBridge.class);
            bridgeMap.put("removeStorage", StorageRemoveBridge.class);
            bridgeMap.put("Request", RecceGeneralNetworkRequestApi.class);
            bridgeMap.put("MSI", MsiBridgeApi.class);
            bridgeMap.put("openPage", OpenPageApi.class);
            bridgeMap.put("closePage", ClosePageApi.class);
            // All thirteen keys are distinct, so the logged size is 13.
            Log.i("Recce-Android", "bridgeMap size = " + bridgeMap.size());
            return bridgeMap;
        }
    }

    @Override
    public String[] getPermissions() {
        // An empty array, so the plugin asks for no runtime permissions.
        return new String[0];
    }

    @Override
    public String getBundleName() {
        // Returns a fixed string as the bundle name rather than reading it from any resource.
        return "1.26.0.8";
    }

    @Override
    public String getPluginName() {
        return "RecceBridgePlugin";
    }
}
