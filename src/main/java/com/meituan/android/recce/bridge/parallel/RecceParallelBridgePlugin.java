/*
 * Plugin entry point that, on init, registers a provider mapping three bridge names to their
 * implementing classes: networkRequest to NetworkRequestApi, lx to LxReportApi and raptor to
 * RaptorReportApi. The bridge registry can then resolve a class by name when a script calls one of
 * them. The plugin also reports its name and bundle string and requests no permissions.
 */
package com.meituan.android.recce.bridge.parallel;

import android.content.Context;
import android.util.Log;

import com.meituan.android.recce.BaseReccePlugin;
import com.meituan.android.recce.bridge.BridgeApiProvider;
import com.meituan.android.recce.bridge.BridgeBase;
import com.meituan.android.recce.bridge.BridgeRegistry;
import com.meituan.android.recce.bridge.parallel.networkrequest.NetworkRequestApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RecceParallelBridgePlugin extends BaseReccePlugin {
    static {
        com.meituan.android.paladin.PaladinFacade.recordId(479930490871189425L);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3978517)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3978517);
            return;
        }
        BridgeRegistry.register(new ParallelApiProvider());
    }

    @Override
    public String getBundleName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Returns the fixed bundle string unless PatchProxy supplies a replacement result.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6283487) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6283487) : "1.21.0.3";
    }

    @Override
    public String getPluginName() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8275266) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8275266) : "RecceParallelBridgePlugin";
    }

    @Override
    public String[] getPermissions() {
        // An empty array means the plugin requests no runtime permissions.
        return new String[0];
    }

    public static class ParallelApiProvider implements BridgeApiProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Map<String, Class<? extends BridgeBase>> getCustomApis() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9743642)) {
                return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9743642);
            }
            HashMap hashMap = new HashMap();
            // Any Throwable while filling the map, such as a class that cannot load, is swallowed.
            // The map is then returned with whatever entries were added before the failure, and
            // the size log is skipped.
            try {
                hashMap.put("networkRequest", NetworkRequestApi.class);
                hashMap.put("lx", LxReportApi.class);
                hashMap.put("raptor", RaptorReportApi.class);
                Log.i("Recce-Android", "bridgeMap size = " + hashMap.size());
            } catch (Throwable ignored) {
            }
            return hashMap;
        }
    }
}
