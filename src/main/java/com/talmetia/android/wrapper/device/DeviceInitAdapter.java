/*
 * Keeps the "device" property store's "uuid" and "unionId" keys filled and starts the device
 * identity libraries. init is marked by its Init annotation for every process and not required to
 * finish on its stage. It reads the UUID synchronously and stores it, then routes later values
 * from both the fetch listener and the change listener through onUuidUpdated into saveUuid. It
 * then starts OneIdHandler and stores the one id once the callback delivers a non-empty value. Two
 * further Init steps initialize device info at the "homeLoaded" stage and register OneId's
 * activity lifecycle callbacks on the UI thread.
 */
package com.talmetia.android.wrapper.device;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.unionid.oneid.OneIdHandler;
import com.meituan.android.common.unionid.oneid.cache.IOneIdCallback;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.Init;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.uuid.GetUUID;
import com.meituan.uuid.UUIDChangedListener;
import com.meituan.uuid.UUIDListener;

public class DeviceInitAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-2565509955759983855L);
    }

    public static void saveUuid(String uuid) {
        Object[] os = {uuid};
        ChangeQuickRedirect changeQuickRedirect = DeviceInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 6165910)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 6165910);
            return;
        }

        // A null or empty UUID is skipped, so it never overwrites a value already stored under
        // "uuid".
        if (!TextUtils.isEmpty(uuid)) {
            PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");
            deviceStore.put("uuid", uuid);
        }
    }

    /**
     * 全进程，子线程
     */
    @Init(id = "device.init", supportMultipleProcess = true, mustFinishOnStage = false, priority = 2000)
    public static void init(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = DeviceInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 14287015)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 14287015);
            return;
        }

        /**
         * 初始化 uuid
         */
        String uuid = GetUUID.getInstance().getSyncUUID(context, new UUIDListener() {
            @Override
            public void notify(Context context, String newUuid) {
                onUuidUpdated(newUuid);
            }
        });
        saveUuid(uuid);

        // Covers later UUID changes. Only the new value is kept, and the old one is ignored.
        GetUUID.getInstance().registerUUIDChangedListener(new UUIDChangedListener() {
            @Override
            public void notifyChanged(String oldUuid, String newUuid) {
                onUuidUpdated(newUuid);
            }
        });

        /**
         * 初始化oneid
         */
        OneIdHandler handler = OneIdHandler.getInstance(context);
        // init is called on the handler before getOneId is requested from the same instance.
        handler.init();
        handler.getOneId(new IOneIdCallback() {
            @Override
            public void call(String oneid) {

                // Like UUIDs, empty one ids are dropped so the stored "unionId" stays as it was.
                if (!TextUtils.isEmpty(oneid)) {
                    PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");
                    deviceStore.put("unionId", oneid);
                }
            }
        });
    }

    /**
     * Shared entry for both UUID listeners, and it always stores through saveUuid's empty check.
     */
    public static void onUuidUpdated(String newUuid) {
        saveUuid(newUuid);
    }

    /**
     * deviceinfo 初始化
     */
    @Init(id = "device.deviceinfo.init", runStage = "homeLoaded")
    public static void deviceInfoInit(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = DeviceInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 6694175)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 6694175);
            return;
        }

        AppUtil.initDeviceInfo(context);
    }

    /**
     * lifecyle 初始化：对应oneid
     */
    @Init(id = "device.lifecycle.init", runOnUI = true)
    public static void lifecycleInit(Context context) {
        Object[] os = {context};
        ChangeQuickRedirect changeQuickRedirect = DeviceInitAdapter.changeQuickRedirect;
        if (PatchProxy.isSupport(os, null, changeQuickRedirect, 41650)) {
            PatchProxy.accessDispatch(os, null, changeQuickRedirect, 41650);
            return;
        }
        // The false flag is passed unchanged to OneIdHandler.
        OneIdHandler.getInstance(context).registerActivityLifecycleCallback(context, false);
    }
}
