/*
 * Sets up the location library from the values injected into init. The channel, uuid, user id and
 * auth key are pushed into LocationUtils and MTLocationManager. Listeners on the user and device
 * property stores then copy later changes of userId and uuid into LocationUtils, so the library
 * does not keep a stale identity. The run ends by installing a Callback2 in LocateCallbackHolder.
 */
package com.talmetia.android.wrapper.locate;

import com.meituan.android.talmetia.PropertyStore;
import android.app.Application;

import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.ChangeListener;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.raw.RetrofitRaw;
import com.sankuai.meituan.retrofit2.Interceptor2;

import okhttp3.OkHttpClient;

public class LocationInitAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        com.meituan.android.paladin.PaladinFacade.recordId(-2791811829708293535L);
    }

    /**
     * The annotation places this after sniffer.init and allows it in multiple processes; among the
     * wired arguments only locateAuthKey lacks optional = true.
     */
    @Init(id = "location.init", dependsInitIds = "sniffer.init", supportMultipleProcess = true)
    public static void init(
            Application application,
            @AutoWired(id = "locateChannel", appSupplyOnlyName = "locateChannel", optional = true) String channel,
            @AutoWired(id = "uuid", propArea = "device", propKey = "uuid", optional = true) String uuid,
            @AutoWired(id = "userId", propArea = "user", propKey = "userId", optional = true) String userId,
            @AutoWired(id = "locateAuthKey", propArea = "service", propKey = "locateAuthKey") String locateAuthKey,
            @AutoWired(id = "requestCityId", appSupplyOnlyName = "requestCityId", optional = true) String requestCityId,
            @AutoWired(id = "processId", appSupplyOnlyName = "processId", optional = true) String processId,
            @AutoWired(id = "okHttpClient", optional = true) OkHttpClient okHttpClient,
            @AutoWired(id = "callFactory", optional = true) RetrofitRaw.RawCallFactory callFactory,
            @AutoWired(id = "interceptor", optional = true) Interceptor2 interceptor
    ) {
        Object[] os = {application, channel, uuid, userId, locateAuthKey, requestCityId, processId, okHttpClient, callFactory, interceptor};
        ChangeQuickRedirect changeQuickRedirect = LocationInitAdapter.changeQuickRedirect;
        // A registered replacement takes the whole call, and none of the setup below runs.
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 15022665)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 15022665);
            return;
        }
        // Only a case-insensitive match on the literal picks its matching Channel constant; null,
        // empty or any other channel falls back to the other constant.
        LocationUtils.setChannel(
                "DIANPING".equalsIgnoreCase(channel) ? LocationUtils.Channel.DIANPING : LocationUtils.Channel.MEITUAN);
        LocationUtils.setUuid(uuid);
        LocationUtils.setUserid(String.valueOf(userId));
        // Initial values come from the wired arguments; the listener added next covers changes
        // made to the user store after this call.
        PropertyStore userStore = TalmeTiaProxy.INSTANCE.getService("user");
        userStore.addListener(new ChangeListener() {
            @Override
            public void onChanged(PropertyStore propertyStore, String s) {
                // Reacts only to the userId key; an absent value reaches LocationUtils as ""
                // through the get default.
                if ("userId".equals(s) && propertyStore != null) {
                    LocationUtils.setUserid(propertyStore.get("userId", ""));
                }
            }
        });
        PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");
        deviceStore.addListener(new ChangeListener() {
            @Override
            public void onChanged(PropertyStore propertyStore, String s) {
                // Same pattern as the user listener, for the uuid key.
                if ("uuid".equals(s) && propertyStore != null) {
                    LocationUtils.setUuid(propertyStore.get("uuid", ""));
                }
            }
        });
        // Hands the auth key to the location manager singleton.
        com.sankuai.meituan.location.api.MTLocationManager.instance().setAuthKey(locateAuthKey);
        // The callback is non-null, so setListener's null check passes and
        // LocateCallbackHolder.listener is replaced on each run of init.
        LocateCallbackHolder.setListener(new LocateCallbackHolder.Callback2() {

        });
    }
}
