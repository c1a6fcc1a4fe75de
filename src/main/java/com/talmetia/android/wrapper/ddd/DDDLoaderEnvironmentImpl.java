/*
 * Feeds the loader environment's channel, app id, user id and UUID from TalmeTiaProxy property
 * stores. The constructor looks up the "service", "build", "device" and "user" stores once and
 * keeps them in public fields. Each getter reads one key from one of those stores with a fixed
 * default, so the answer reflects what the store holds at call time, not at construction.
 */
package com.talmetia.android.wrapper.ddd;

import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.talmetia.PropertyStore;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.met.mercury.load.core.LoaderEnvironment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 动态拆包组件依赖方
 */
public class DDDLoaderEnvironmentImpl extends LoaderEnvironment {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The fields hold store handles, not values, so writes made to these stores after construction
     * show up in the next getter call.
     */
    public PropertyStore serviceStorage;
    public PropertyStore userStorage;
    public PropertyStore deviceStorage;
    public PropertyStore buildStorage;

    static {
        PaladinFacade.recordId(-2102839882135869656L);
    }

    public DDDLoaderEnvironmentImpl() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DDDLoaderEnvironmentImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 15336716)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, 15336716);
            return;
        }

        // All four lookups go through the shared TalmeTiaProxy instance, keyed by store name.
        serviceStorage = TalmeTiaProxy.INSTANCE.getService("service");
        buildStorage = TalmeTiaProxy.INSTANCE.getService("build");
        deviceStorage = TalmeTiaProxy.INSTANCE.getService("device");
        userStorage = TalmeTiaProxy.INSTANCE.getService("user");
    }

    @Override
    public String getChannel() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DDDLoaderEnvironmentImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4455688)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4455688);
        }
        // A missing channel comes back as the empty string, never as null from this default.
        return buildStorage.get("channel", "");
    }

    @Override
    public int getMobileAppId() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DDDLoaderEnvironmentImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 548092)) {
            // The patched result comes back as an Object and is unboxed through the Integer cast.
            return (Integer) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 548092);
        }
        // The app id is read under the key "catAppId" in the "service" store, and -1 marks an
        // absent value.
        return serviceStorage.get("catAppId", -1);
    }

    @Override
    public String getUserId() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DDDLoaderEnvironmentImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 1816375)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 1816375);
        }
        // An absent user id yields "", which callers must treat as no logged-in user.
        return userStorage.get("userId", "");
    }

    @Override
    public String getUuid() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = DDDLoaderEnvironmentImpl.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, 4572877)) {
            return (String) PatchProxy.accessDispatch(os, this, changeQuickRedirect, 4572877);
        }
        // Reads the "uuid" key that DeviceInitAdapter.saveUuid writes into the "device" store.
        return deviceStorage.get("uuid", "");
    }
}
