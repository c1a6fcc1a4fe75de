/*
 * Connects the SharkPush client to the shared property stores on the UI thread, after the
 * netsingleton and config init steps. It pushes the debug flag, the current user and the device
 * uuid into SharkPush, then adds listeners that keep the user and device id up to date. It then
 * starts the client and, if both are wired, registers the command callback. The registration id is
 * kept in a static field so that unregisterPush can remove it, and init drops the previous id
 * before it registers a new one.
 */
package com.talmetia.android.wrapper.sharkpush;

import android.text.TextUtils;

import com.dianping.sharkpush.SharkPush;
import com.meituan.android.talmetia.ChangeListener;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.talmetia.annotation.AutoWired;
import com.meituan.android.talmetia.annotation.Init;

public class SharkPushInitAdapter {
    @Init(id = "sharkpush.init", dependsInitIds = {"netsingleton.init", "config.init"}, runOnUI = true)
    public static void init(@AutoWired(id = "cmd", appSupplyOnlyName = "cmd", optional = true) String cmd,
                            @AutoWired(id = "registerPushCallBack", optional = true) SharkPush.SharkPushCallBack callback) {

        // This listener passes every userId change to setUser with the second argument 1, and it
        // does so even when the value is empty.
        TalmeTiaProxy.INSTANCE.getService("user").addListener(new ChangeListener() {
            @Override
            public void onChanged(PropertyStore propertyStore, String name) {
                if ("userId".equals(name)) {
                    SharkPush.setUser(propertyStore.get(name, ""), 1);
                }
            }
        });
        SharkPush.setDebug(TalmeTiaProxy.INSTANCE.getService("build").get("debug", false));
        PropertyStore userStore = TalmeTiaProxy.INSTANCE.getService("user");
        // Listeners only see later changes, so the current user is set once here; an empty string
        // is passed when no userId is stored.
        SharkPush.setUser(userStore.get("userId", ""), 1);
        userStore.addListener(new ChangeListener() {
            @Override
            public void onChanged(PropertyStore propertyStore, String name) {
                if (TextUtils.equals(name, "userId")) {
                    String userId = propertyStore.get(name, "");
                    // An empty id or "-1" clears the user; any other value, for example "42", is
                    // set with the second argument 2.
                    if (TextUtils.isEmpty(userId) || TextUtils.equals(userId, "-1")) {
                        SharkPush.clearUser();
                    } else {
                        SharkPush.setUser(userId, 2);
                    }
                }
            }
        });
        PropertyStore deviceStore = TalmeTiaProxy.INSTANCE.getService("device");
        String deviceId = deviceStore.get("uuid", "");
        // Only a non-empty uuid reaches SharkPush, here and in the listener below, so a missing
        // uuid leaves the device id unset.
        if (!TextUtils.isEmpty(deviceId)) {
            SharkPush.setDeviceId(deviceId);
        }
        deviceStore.addListener(new ChangeListener() {
            @Override
            public void onChanged(PropertyStore propertyStore, String name) {
                if (TextUtils.equals(name, "uuid")) {
                    String uuid = propertyStore.get(name, "");
                    if (!TextUtils.isEmpty(uuid)) {
                        SharkPush.setDeviceId(uuid);
                    }
                }
            }
        });

        SharkPush.start();
        // Registration happens only when both a command and a callback were wired; otherwise
        // registeredPushId keeps its earlier value.
        if (!TextUtils.isEmpty(cmd) && callback != null) {
            // Drops the registration recorded by an earlier call before the new id is stored.
            unregisterPush();
            registeredPushId = SharkPush.register(cmd, callback);
        }
    }

    public static int registeredPushId;

    public static void unregisterPush() {
        SharkPush.unregister(registeredPushId);
    }
}
